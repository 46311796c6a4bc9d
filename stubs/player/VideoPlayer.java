// Stand-in for the app's video player library (a renderer no registry here serves):
// hands the stream to the framework's VideoView and shows the title above it.
package player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoPlayer extends LinearLayout {
    private final TextView title;
    private final VideoView video;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        video = new VideoView(context);
        addView(title);
        addView(video, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void play(String url) {
        video.setVideoURI(Uri.parse(url));
        video.start();
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
