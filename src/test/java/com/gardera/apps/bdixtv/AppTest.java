/*
 * Runs the app under Robolectric against a local HttpServer that serves the channel list. The
 * first test follows the main path: the splash loads channels, the grid shows and colours them, a
 * pick starts the player (after an interstitial when one is loaded), and the player's list
 * switches channels. The other two tests cover having no network and a server error, each ending
 * in a retry that loads. The server is set as the HTTP proxy, so any plain-HTTP request for
 * /getdata.php lands here whatever host it names.
 */
package com.gardera.apps.bdixtv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The third channel has no channel_color, and the grid then holds only two tiles, so a channel
     * without a colour never reaches the grid.
     */
    private static final String CHANNELS = "[{\"channel_name\":\"News\",\"channel_url\":\"http://tv/news\",\"channel_color\":\"#1565C0\"},"
            + "{\"channel_name\":\"Sports\",\"channel_url\":\"http://tv/sports\",\"channel_color\":\"#2E7D32\"},"
            + "{\"channel_name\":\"Radio\",\"channel_url\":\"http://tv/radio\"}]";
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads status and bumps requests while the test
     * thread sets and checks them.
     */
    private volatile int status = 200;
    private volatile int requests;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getdata.php", exchange -> {
            requests++;
            // The length in chars equals the bytes written only because CHANNELS is plain ASCII; a
            // 500 still carries the body.
            exchange.sendResponseHeaders(status, CHANNELS.length());
            exchange.getResponseBody().write(CHANNELS.getBytes());
            exchange.close();
        });
        server.start();
        // A proxy receives every plain-HTTP request whatever its host, so the app's own data URL
        // needs no change.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loadsChannelsIntoGridAndPlaysPickedChannelAfterAnyAdThenSwitchedOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        Intent loaded = awaitStart(splash);
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, loaded).setup().get();
        GridView grid = main.findViewById(R.id.grid);
        assertEquals(2, grid.getCount());
        TextView sports = (TextView) grid.getChildAt(1);
        assertEquals("Sports", sports.getText().toString());
        // Each tile's background is a GradientDrawable filled with its channel's colour.
        assertEquals(Color.parseColor("#2E7D32"), color(sports));
        sports.performClick();
        shadowOf(getMainLooper()).idle();
        // Idling runs the work the click posted; the tapped tile is then black.
        assertEquals(Color.BLACK, color(grid.getChildAt(1)));
        // The InterstitialAd built in onCreate never reports loaded, so the click starts the
        // player straight away.
        Intent picked = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), picked.getComponent().getClassName());

        ArrayList<Object> calls = new ArrayList<>();
        // An ad that claims to be loaded and records each call in order, so the click must show it
        // and wait for onAdClosed.
        main.mInterstitialAd = new InterstitialAd(main) {
            @Override public boolean isLoaded() { return true; }
            @Override public void show() { calls.add("show"); }
            @Override public void setAdListener(AdListener listener) { calls.add(listener); }
            @Override public void loadAd(AdRequest request) { calls.add("load"); }
        };
        grid.getChildAt(0).performClick();
        assertEquals("show", calls.get(0));
        // Nothing starts while the ad is showing; the listener is set after show().
        assertNull(shadowOf(main).getNextStartedActivity());
        ((AdListener) calls.get(1)).onAdClosed();
        // Closing the ad both requests a new one and starts the player for News, the tile tapped.
        assertEquals("load", calls.get(2));
        assertEquals("News", shadowOf(main).getNextStartedActivity().getStringExtra("channel_name"));

        // Built from the earlier Sports intent, so Sports plays and row 1 is current.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, picked).setup().get();
        ListView list = player.findViewById(R.id.list);
        assertPlaying(player, list, "Sports", "http://tv/sports", 1);
        list.getChildAt(0).performClick();
        // The switch happens in this same activity: the player now plays News and row 0 has the
        // icon.
        shadowOf(getMainLooper()).idle();
        assertPlaying(player, list, "News", "http://tv/news", 0);
    }

    @Test
    public void withoutNetworkOffersRetryThatLoadsOnceNetworkIsBack() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline start.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, the splash never shows the loader; it shows a toast instead.
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());
        assertEquals("No Internet Connection! Connect & Retry", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        assertRetryLoads(splash);
        // Exactly one request: the offline start never reached the server.
        assertEquals(1, requests);
    }

    @Test
    public void failedLoadOffersRetryThatAsksServerAgain() {
        // A 500 makes the load fail, and the retry button must appear within 10 seconds.
        status = 500;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(await(() -> splash.findViewById(R.id.retry).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());

        status = 200;
        assertRetryLoads(splash);
        // Two requests: the failed one and the retry's.
        assertEquals(2, requests);
    }

    private static void assertRetryLoads(SplashActivity splash) {
        // A retry hides its own button, shows the loader again and ends with MainActivity started.
        View retry = splash.findViewById(R.id.retry);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        assertEquals(MainActivity.class.getName(), awaitStart(splash).getComponent().getClassName());
    }

    private static void assertPlaying(PlayerActivity player, ListView list, String name, String url, int current) {
        // Child 0 is the title and child 1 the VideoView, the order in which VideoPlayer adds
        // them.
        assertEquals(url, shadowOf((VideoView) player.player.getChildAt(1)).getVideoURIString());
        assertEquals(name, ((TextView) player.player.getChildAt(0)).getText().toString());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i == current ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.playicon).getVisibility());
        }
    }

    private static int color(View button) {
        // Throws ClassCastException if the background is not a GradientDrawable.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    private static Intent awaitStart(SplashActivity splash) {
        // Peek leaves the intent queued, and the get below consumes it, so a later call sees only
        // newer starts.
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Idles the main looper, where Volley answers, until the condition holds or the time passes. */
    static boolean await(BooleanSupplier condition, long millis) {
        // The condition is checked before each idle and again on return, so one met during the
        // last idle still counts.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
