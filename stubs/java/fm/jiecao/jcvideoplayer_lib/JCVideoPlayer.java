// Stand-in for JieCao video player (fm.jiecao.jcvideoplayer_lib, modified fork): the served release lacks these members; implements only the members this app calls.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Video view playing a URL with {@link MediaPlayer} on a SurfaceView, with a back button, a
 * loading spinner and a {@link MediaController} (tap to show). {@link #startFullscreen} shows a
 * player in a full-screen dialog; only one player plays at a time.
 */
public abstract class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaController.MediaPlayerControl {

    private static final String TAG = "JCVideoPlayer";
    private static JCVideoPlayer current;

    /**
     * Each player view draws on its own SurfaceView and owns its own MediaPlayer. The JieCao
     * library instead draws on a TextureView, which one shared media manager feeds.
     */
    private final SurfaceView surfaceView;
    private final ProgressBar loading;
    private final MediaController controller;
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private int bufferPercentage;
    private Dialog dialog;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setKeepScreenOn(true);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(26);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        back.setPadding(padding, padding / 2, padding, padding / 2);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        controller = new MediaController(context);
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    return;
                }
                if (controller.isShowing()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        });
    }

    /**
     * Shows a new player of playerClass (needs a (Context) constructor; the standard player is
     * used otherwise) in a full-screen dialog and plays the URL. Extra objects are not used.
     */
    public static void startFullscreen(Context context, Class<?> playerClass, String url, Object... objects) {
        releaseAllVideos();
        JCVideoPlayer player;
        try {
            player = (JCVideoPlayer) playerClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            player = new JCVideoPlayerStandard(context);
        }
        final JCVideoPlayer fullscreen = player;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(fullscreen, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                fullscreen.onBackClicked();
            }
        });
        fullscreen.dialog = dialog;
        current = fullscreen;
        dialog.show();
        // The URL plays at once, and the extra objects are dropped. In the JieCao library,
        // startFullscreen passes them on to setUp, where the standard player shows the first one
        // as its title.
        fullscreen.play(url);
    }

    /** Stops and releases the playing player and closes its full-screen dialog. */
    public static void releaseAllVideos() {
        JCVideoPlayer player = current;
        current = null;
        if (player != null) {
            player.release();
        }
    }

    /** Back button or Back key: releases the player. */
    protected void onBackClicked() {
        if (current == this) {
            current = null;
        }
        release();
    }

    /** Called after the player was released. */
    protected void onReleased() {
    }

    private void play(String url) {
        prepared = false;
        loading.setVisibility(VISIBLE);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        controller.hide();
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // window already gone with its activity
            }
            dialog = null;
        }
        onReleased();
    }

    private void fitVideo() {
        if (player == null || !prepared) {
            return;
        }
        int vw = player.getVideoWidth();
        int vh = player.getVideoHeight();
        int w = getWidth();
        int h = getHeight();
        if (vw <= 0 || vh <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min((float) w / vw, (float) h / vh);
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        lp.width = Math.round(vw * scale);
        lp.height = Math.round(vh * scale);
        surfaceView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo();
            }
        });
    }

    // ---- SurfaceHolder.Callback ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    // ---- MediaPlayer listeners ----

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loading.setVisibility(GONE);
        fitVideo();
        mp.start();
        if (getWindowToken() != null) {
            controller.show();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (getWindowToken() != null) {
            controller.show(0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "playback error " + what + "/" + extra);
        prepared = false;
        loading.setVisibility(GONE);
        Toast.makeText(getContext(), "无法播放该视频", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        fitVideo();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    // ---- MediaController.MediaPlayerControl ----

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (prepared) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }
}
