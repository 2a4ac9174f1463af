/*
 * A Button whose background fills from left to right in proportion to progress / max, drawn under
 * its label. Constructors read an optional fill drawable, an initial progress and a max from XML,
 * falling back to custom_progress_bg. The drawable is wrapped in a ClipDrawable anchored to the
 * left. onDraw paints that clipped drawable before the button's own drawing, so text and the
 * normal background render on top of the fill.
 */
package com.tortenex.gamecenter.custom_view.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.tortenex.gamecenter.R;

public class CustomProgressButton extends Button {

    private boolean progressVisible = true;
    private int progress = 0;
    private int maxProgress = 100;
    private ClipDrawable clipDrawable;

    public CustomProgressButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CustomProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Drawable progressDrawable = null;

        if (null != attrs) {
            // Index 0 is read as the fill drawable, 1 as the starting progress and 2 as the max.
            // Attributes that are absent keep the field defaults of 0 and 100.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressButton);
            assert a != null;
            maxProgress = a.getInteger(2, maxProgress);
            progressDrawable = a.getDrawable(0);
            progress = a.getInteger(1, progress);
            a.recycle();
        }

        if (progressDrawable == null)
            progressDrawable = getResources().getDrawable(R.drawable.custom_progress_bg);

        clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL
        );
    }

    private void drawProgress(Canvas canvas) {
        if (progressVisible) {
            // Bounds are set only while they are still empty, which happens on the first draw once
            // the view has a size.
            if (clipDrawable.getBounds() == null || clipDrawable.getBounds().bottom <= 0)
                clipDrawable.setBounds(0, 0, getWidth(), getHeight());

            // ClipDrawable levels run from 0 to 10000. Progress 30 of 100 gives level 3000,
            // showing 30% of the width. A max of 0 makes this integer division throw
            // ArithmeticException.
            clipDrawable.setLevel(progress * 10000 / maxProgress);
            clipDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgress(canvas);
        super.onDraw(canvas);
    }

    /**
     * Changing the max does not re-clamp the current progress. Only the next setProgress clamps
     * against it.
     */
    public void setMax(int max) {
        maxProgress = max;
    }

    public void setProgress(int progress) {
        // Clamps the value to the range 0 to max: 150 with max 100 becomes 100, and -5 becomes 0.
        if (progress > maxProgress)
            progress = maxProgress;

        this.progress = progress < 0 ? 0 : progress;

        invalidate();
    }

    /**
     * Takes effect on the next draw. When false, the fill is skipped entirely and only the normal
     * button is drawn.
     */
    public void setProgressIsShow(boolean isShow) {
        this.progressVisible = isShow;
    }


}
