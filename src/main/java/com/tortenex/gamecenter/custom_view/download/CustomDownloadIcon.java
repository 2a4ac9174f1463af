/*
 * An animated download icon: a fixed bottom bitmap, and a top bitmap that slides down and snaps
 * back once per second. onMeasure centres both bitmaps horizontally and gives the animator its
 * integer range. start() runs the animator, whose update listener writes animatedY. drawIcons
 * draws the top bitmap at animatedY and invalidates again while running, so frames keep coming.
 * stop() clears the flag, puts the top bitmap back at its rest position and cancels the animator.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tortenex.gamecenter.R;

public class CustomDownloadIcon extends View {

    private Point topPos, bottomPos;
    private Bitmap topBitmap, bottomBitmap;
    /**
     * The current y of the top bitmap, in pixels. The animator, onMeasure and stop each write it.
     */
    private float animatedY = 0;
    private Paint paint;
    private int viewWidth = 0, viewHeight = 0;
    /**
     * Vertical slack left after stacking the top bitmap on half of the bottom one. Half of it is
     * used as padding above and below.
     */
    private int iconOffset = 0;
    private boolean running = false;
    private ObjectAnimator animator;

    public CustomDownloadIcon(Context context) {
        this(context, null);
    }

    public CustomDownloadIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDownloadIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topPos = new Point(0, 0);
        bottomPos = new Point(0, 0);
        paint = new Paint();
        initAnimator();
    }

    private void drawIcons(Canvas canvas) {
        canvas.drawBitmap(bottomBitmap, bottomPos.x, bottomPos.y, paint);
        canvas.drawBitmap(topBitmap, topPos.x, animatedY, paint);
        // Invalidating from inside the draw keeps a redraw loop going for as long as running is
        // true. Once stop clears the flag, the loop ends after the current frame.
        if (isRunning()) this.invalidate();
    }

    private void initAnimator() {
        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.download_icon_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.download_icon_bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        animator = new ObjectAnimator();
        animator.setTarget(this);
        animator.setDuration(1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast to Integer holds because the range is set with setIntValues.
                animatedY = ((Integer) animation.getAnimatedValue()).intValue();
            }
        });
    }

    /**
     * invalidate starts the draw loop; drawIcons then keeps it going while running is true.
     */
    public void start() {
        animator.start();
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        // Resets the top bitmap to its rest position so the icon stops in its idle pose.
        this.animatedY = topPos.y;
        animator.cancel();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcons(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Example: with a view 100 high, a top bitmap 40 high and a bottom bitmap 30 high, the
        // slack is 100 - 40 - 15 = 45.
        iconOffset = viewHeight - topBitmap.getHeight() - bottomBitmap.getHeight() / 2;

        // Continuing the example, the bottom bitmap sits at y = 100 - 30 - 22 = 48 (45/2 is 22 in
        // integer division), and the top bitmap rests at y = 22.
        bottomPos.set(viewWidth / 2 - bottomBitmap.getWidth() / 2, viewHeight - bottomBitmap.getHeight() - iconOffset / 2);
        topPos.set(viewWidth / 2 - topBitmap.getWidth() / 2, 0 + iconOffset / 2);

        // Each one-second cycle moves the top bitmap from the view's top edge down to rest + half
        // the bottom bitmap's height, which is 0 to 37 in the example, then restarts.
        animator.setIntValues(new int[]{0, topPos.y + bottomBitmap.getHeight() / 2});
        // Re-measuring puts the top bitmap back at rest until the next animator update.
        this.animatedY = topPos.y;
    }
}
