package com.tortenex.gamecenter.anim;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The icon of a game whose download starts flies along a Bezier curve to the download icon.
 */
public class ImageFlyAnimator {

    private static final long DURATION = 800;

    /**
     * Shows flyingImage, a child of parent, with source's image at source's place and moves it to
     * target's place, then hides it.
     */
    public static void play(ViewGroup parent, ImageView source, View target, final ImageView flyingImage) {
        PointF start = locationIn(parent, source);
        PointF end = locationIn(parent, target);
        flyingImage.setImageDrawable(source.getDrawable());
        flyingImage.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(start, end), start, end);
        animator.addUpdateListener(new BezierEvaluator.PointUpdateListener(flyingImage));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flyingImage.setVisibility(View.GONE);
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    private static PointF locationIn(ViewGroup parent, View view) {
        int[] parentLocation = new int[2];
        int[] location = new int[2];
        parent.getLocationInWindow(parentLocation);
        view.getLocationInWindow(location);
        return new PointF(location[0] - parentLocation[0], location[1] - parentLocation[1]);
    }
}
