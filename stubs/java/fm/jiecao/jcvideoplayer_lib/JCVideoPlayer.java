/*
 * Stand-in for the JC video player's JCVideoPlayer: video is not played here. The view keeps the
 * URL and objects given to setUp and shows the title (the first object) with a start button, whose
 * id is the app's "start" id. The start button toggles between playing ("Dừng" shown) and stopped
 * ("Phát" shown) and reports each click to the buried point; without a URL it reports an error.
 * releaseAllVideos() stops the playing one.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class JCVideoPlayer extends FrameLayout {
    static JCBuriedPointStandard buriedPoint;
    private static WeakReference<JCVideoPlayer> playing = new WeakReference<JCVideoPlayer>(null);

    private final TextView titleView;
    private final Button startButton;
    private String url;
    private Object[] objects = new Object[0];

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new Button(context);
        startButton.setId(context.getResources().getIdentifier("start", "id", context.getPackageName()));
        startButton.setText("Phát");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url == null) {
                    if (buriedPoint != null) {
                        buriedPoint.onClickStartError(url, objects);
                    }
                } else if (playing.get() == JCVideoPlayer.this) {
                    stop();
                    if (buriedPoint != null) {
                        buriedPoint.onClickStop(url, objects);
                    }
                } else {
                    releaseAllVideos();
                    playing = new WeakReference<JCVideoPlayer>(JCVideoPlayer.this);
                    startButton.setText("Dừng");
                    if (buriedPoint != null) {
                        buriedPoint.onClickStartIcon(url, objects);
                    }
                }
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(String url, Object... objects) {
        this.url = url;
        this.objects = objects;
        titleView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
    }

    public void setUp(String url, Map<String, String> headers, Object... objects) {
        setUp(url, objects);
    }

    public static void releaseAllVideos() {
        JCVideoPlayer player = playing.get();
        if (player != null) {
            player.stop();
        }
    }

    private void stop() {
        playing = new WeakReference<JCVideoPlayer>(null);
        startButton.setText("Phát");
    }
}
