// Stand-in for JieCao video player (fm.jiecao.jcvideoplayer_lib, modified fork): the served release lacks these members; implements only the members this app calls.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

/** The player used for full-screen playback; reports the back button to an {@link IBackBtnListen}. */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    private static IBackBtnListen backBtnListen;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Listener for the back button of the current full-screen player (cleared when it is released). */
    public static void setBackBtnListen(IBackBtnListen listen) {
        backBtnListen = listen;
    }

    @Override
    protected void onBackClicked() {
        IBackBtnListen listen = backBtnListen;
        super.onBackClicked();
        if (listen != null) {
            listen.onBack();
        }
    }

    @Override
    protected void onReleased() {
        backBtnListen = null;
    }
}
