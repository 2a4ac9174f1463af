/*
 * Plays a two-second fade-in of the guide image; when it ends, opens the main screen and closes
 * itself.
 */
package com.tortenex.gamecenter.view.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.view.main.Main2Activity;

/**
 * The first-run guide: the app's logo fades in, then the main screen opens.
 */
public class GuideAnimationActivity extends Activity {

    /**
     * Length of the fade, in milliseconds.
     */
    private static final long DURATION = 2000;

    public static Intent newIntent(Context context) {
        return new Intent(context, GuideAnimationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Animates the view's alpha property from fully transparent to opaque.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.image_view), "alpha", 0f, 1f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startActivity(Main2Activity.newIntent(GuideAnimationActivity.this, 0, null));
                // Finishing removes the guide from the back stack, so Back from the main screen
                // does not return to it.
                finish();
            }
        });
        animator.start();
    }
}
