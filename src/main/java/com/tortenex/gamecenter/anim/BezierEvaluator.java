/*
 * Moves a view along a cubic Bezier curve. The evaluator derives two control points from the start
 * and end given to its constructor. PointUpdateListener then copies each evaluated point into the
 * view's x and y on every animation frame.
 */
package com.tortenex.gamecenter.anim;

import android.graphics.PointF;
import android.view.View;

import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF controlPoint1;
    private PointF controlPoint2;

    /**
     * The control points sit at one and two thirds of the x distance and at two and four thirds of
     * the y distance, so the curve overshoots the end in y. Example: start (0,0) and end (300,300)
     * give controls (100,200) and (200,400), and at t = 0.5 evaluate returns (150, 262.5).
     */
    public BezierEvaluator(PointF startValue, PointF endValue) {
        controlPoint1 = new PointF((endValue.x - startValue.x) / 3 + startValue.x, 2 * (endValue.y - startValue.y) / 3 + startValue.y);
        controlPoint2 = new PointF(2 * (endValue.x - startValue.x) / 3 + startValue.x, 4 * (endValue.y - startValue.y) / 3 + startValue.y);
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {

        float u = 1 - t;
        PointF point = new PointF();
        point.x = u * u * u * startValue.x + 3 * u * u * t * controlPoint1.x + 3 * u * t * t * controlPoint2.x + t * t * t * endValue.x;
        point.y = u * u * u * startValue.y + 3 * u * u * t * controlPoint1.y + 3 * u * t * t * controlPoint2.y + t * t * t * endValue.y;
        return point;
    }

    static class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public PointUpdateListener(View target) {
            this.view = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce PointF values, for example through this evaluator, or this
            // cast throws ClassCastException.
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
        }
    }
}
