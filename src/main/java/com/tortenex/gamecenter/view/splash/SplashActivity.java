/*
 * Shows a full-screen splash image fetched from the network, then opens either the guide or the
 * main screen. onCreate creates the handler and the single SplashNavigator, raises the active flag
 * and starts loadSplash. The response, the image load, taps on the image and the cancel button
 * each call navigateDelayed, which re-posts that one navigator with a new target and delay. The
 * navigator starts the chosen screen and finishes the splash. onDestroy drops the flag and any
 * pending post, so nothing navigates afterwards.
 */
package com.tortenex.gamecenter.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.SplashBean;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.net.SplashNetService;
import com.tortenex.gamecenter.service.PostMiscService;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.view.guide.GuideAnimationActivity;
import com.tortenex.gamecenter.view.main.Main2Activity;
import com.tortenex.userinfolibrary.net.RemoteService;

public class SplashActivity extends Activity {

    @Bind(R.id.splash_img)
    ImageView splash_img;
    @Bind(R.id.cancel_btn)
    TextView cancel_btn;

    /**
     * Created in onCreate and used only to post and remove navigator; removal works by matching
     * this same Runnable instance.
     */
    private Handler handler;
    private SplashNavigator navigator;
    /**
     * Set in onCreate and cleared in onDestroy. navigateDelayed and the splash response callback
     * check it, so nothing is scheduled once the activity is gone.
     */
    boolean active = false;

    /**
     * One instance is reused for every navigation request. setTarget overwrites the previous
     * target and data, which works because navigateDelayed removes the pending post before
     * changing them.
     */
    public class SplashNavigator implements Runnable {
        public int target;
        public String data;

        public void setTarget(int target, String data) {
            this.target = target;
            this.data = data;
        }

        @Override
        public void run() {
            // Target 0 is the default path, 1 opens the main screen with a game id and 2 opens it
            // with a web address, matching what showSplash passes. Any other value starts nothing
            // but still finishes the splash.
            switch (target) {
                case 0:
                    if (App.hasUserChanged()) {
                        // When the user has changed, the guide and splash flags are both stored as
                        // shown before the guide starts.
                        AppPreferences.getInstance(SplashActivity.this).setGuideShown(true);
                        AppPreferences.getInstance(SplashActivity.this).setSplashShown(true);
                        startActivity(GuideAnimationActivity.newIntent(
                                SplashActivity.this));
                    } else {
                        startActivity(Main2Activity.newIntent(SplashActivity.this, 0,
                                data));
                    }
                    break;
                case 1:
                    startActivity(Main2Activity.newIntent(SplashActivity.this, 1,
                            data));
                    break;
                case 2:
                    startActivity(Main2Activity.newIntent(SplashActivity.this, 2,
                            data));
                    break;
            }
            // Runs for every target, so the splash is finished after each navigation.
            SplashActivity.this.finish();
        }
    }

    /**
     * Removes any pending run first, so only the latest request fires. For example, the 3000 ms
     * auto-advance is replaced by a 500 ms jump when the image is tapped. A destroyed splash
     * schedules nothing.
     */
    private void navigateDelayed(int type, String content, long delay) {
        if (!active) {
            return;
        }
        handler.removeCallbacks(navigator);
        navigator.setTarget(type, content);
        handler.postDelayed(navigator, delay);
    }

    /**
     * Clears the stored session and obtains the RemoteService instance before asking for the
     * splash. A failed request goes to the default main path after 500 ms.
     */
    protected void loadSplash() {
        AppPreferences.getInstance(this).clearSession();
        RemoteService.getInstance(this);
        SplashNetService.getInstance(this).getSplash(new ResponseCallBack<SplashBean>() {
            @Override
            public void handleSuccess(int code, final SplashBean splashBean) {
                // active is true from onCreate until onDestroy. A late response after destruction
                // skips all view work, and navigateDelayed schedules nothing then.
                if (active) {
                    showSplash(splashBean);
                } else {
                    navigateDelayed(0, "-1", 500);
                }
            }

            @Override
            public void handleFailure(int code, String msg, Throwable error) {
                navigateDelayed(0, "-1", 500);
            }
        });
    }

    public void showSplash(final SplashBean splash) {
        // The cancel button appears 3 s later only when there is an image address; otherwise its
        // visibility is left as the layout sets it.
        if (splash.getSplash_img_url() != null) {
            cancel_btn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel_btn.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }
        Glide.with(this)
                .load(splash.getSplash_img_url())
                .listener(new RequestListener<String, GlideDrawable>(){

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed image load goes to the default path after 500 ms; returning
                        // false leaves Glide's normal error handling in place.
                        navigateDelayed(0, "-1", 500);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Taps reach the click listener only after the image is enabled here,
                        // because onCreate disabled it; the 3 s auto-advance starts at the same
                        // time.
                        splash_img.setEnabled(true);
                        navigateDelayed(0, "-1", 3000);
                        return false;
                    }
                })
                .into(splash_img);
        splash_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens a game by id and type 0 opens a web page; any other type ignores
                // the tap and leaves the auto-advance pending.
                switch (splash.getType()) {
                    case 1:
                        navigateDelayed(1, splash.getGame_id(), 500);
                        break;
                    case 0:
                        navigateDelayed(2, splash.getWeb_url(), 500);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler, navigator and active are set up before loadSplash runs, because its callbacks
        // use all three.
        handler = new Handler();

        navigator = new SplashNavigator();

        active = true;

        // Window features must be requested before setContentView, which fixes this order.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startService(new Intent(SplashActivity.this, PostMiscService.class));
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateDelayed(0, "-1", 500);
            }
        });
        // Disabled so that taps do nothing until the image has loaded.
        splash_img.setEnabled(false);
        loadSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared and the pending post removed, so no navigation fires after
        // destruction.
        active = false;
        handler.removeCallbacks(navigator);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, including back, so the splash can only be left through navigation.
        return true;
    }
}
