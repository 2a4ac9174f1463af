/*
 * A row of equal-width title tabs with a coloured underline drawn across their bottom. setTitles
 * stores the titles, sizes the underline to one tab's width and rebuilds one TextView per title.
 * onSizeChanged re-derives that width whenever the layout size changes. dispatchDraw paints the
 * line after the children, shifted right by indicatorOffset. Nothing in this class changes that
 * offset, so the line stays at 0, under the first tab.
 */
package com.tortenex.gamecenter.custom_view.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleViewPagerIndicator extends LinearLayout{
    private int titleCount;
    /**
     * Opaque red as ARGB, the same colour used to highlight the first tab's text.
     */
    private int indicatorColor = 0xFFF24334;
    private String[] titles;
    private Paint indicatorPaint;
    private float indicatorOffset; // 当前指示游标的x坐标
    private int indicatorWidth;
    public SimpleViewPagerIndicator(Context context) {
        this(context,null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        // The stroke width is in raw pixels, not dp.
        indicatorPaint.setStrokeWidth(9.0f);
    }


    /**
     * Needs titles to be set first. Existing children are removed, so each call replaces the tabs
     * instead of adding to them.
     */
    private void buildTabs() {
        if (getChildCount() > 0) this.removeAllViews();
        int count = titles.length;
        // Each tab has zero width and weight 1 out of a total of count, so three titles share the
        // row in thirds.
        this.setWeightSum(count);

        for (int i = 0; i < count; i++) {
            TextView headerText = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            headerText.setGravity(Gravity.CENTER);
            headerText.setTextColor(0xFF999999);
            headerText.setText(titles[i]);

            headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);

            headerText.setLayoutParams(layoutParams);
            headerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            this.addView(headerText);
            // Only the first tab starts highlighted red; the rest keep the grey set above.
            if (i == 0) headerText.setTextColor(0xFFF24334);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // The underline is drawn after the children so it sits on top of them. save/restore keeps
        // the translation from leaking into later drawing.
        canvas.translate(this.indicatorOffset, getHeight() - 2);
        canvas.drawLine(0, 0, indicatorWidth, 0, indicatorPaint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The underline is one tab wide: 1080px across 3 titles gives 360px. titleCount is 0 until
        // setTitles runs, which then sets the width itself.
        if (titleCount > 0) indicatorWidth = w / titleCount;
    }

    /**
     * Updates the paint as well as the field, and invalidates so the line is repainted in the new
     * colour.
     */
    public void setIndicatorColor(int color){
        indicatorColor = color;
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTitles(String[] titles) {
        // Titles set after layout take their width from the current size.
        this.titles = titles;
        this.titleCount = titles.length;
        // Before the first layout getWidth is 0, so the width stays 0 here until onSizeChanged
        // sets it.
        if (titleCount > 0) indicatorWidth = getWidth() / titleCount;
        buildTabs();
    }
}
