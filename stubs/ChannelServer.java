// Stand-in for the app's channel server (getdata.php behind SplashActivity.DATA_URL), which can't be had here.
// Run: java stubs/ChannelServer.java PORT CHANNELS_FILE, and point the app's http.proxyHost/http.proxyPort at it.
// CHANNELS_FILE, read at each request: one channel a line, "name,stream URL,#RRGGBB".
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.StringJoiner;

public class ChannelServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/getdata.php", exchange -> {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (String line : Files.readAllLines(Paths.get(args[1]))) {
                String[] f = line.split(",");
                if (f.length == 3) {
                    json.add("{\"channel_name\":" + quote(f[0]) + ",\"channel_url\":" + quote(f[1])
                            + ",\"channel_color\":" + quote(f[2]) + "}");
                }
            }
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static String quote(String s) {
        return "\"" + s.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
