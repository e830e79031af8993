/*
 * Stand-in for the JC video player's JCVideoPlayerStandard: the JCVideoPlayer stand-in, with the
 * buried point every player reports to.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setJcBuriedPointStandard(JCBuriedPointStandard jcBuriedPointStandard) {
        buriedPoint = jcBuriedPointStandard;
    }
}
