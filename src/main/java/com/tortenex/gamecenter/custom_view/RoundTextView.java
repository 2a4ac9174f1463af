/*
 * TextView on a GradientDrawable background with rounded corners of RADIUS_DP; setColor fills that
 * background with a colour parsed from a string.
 */
package com.tortenex.gamecenter.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortenex.gamecenter.util.DensityUtil;

/**
 * Small tag label on a rounded background filled with one colour.
 */
public class RoundTextView extends TextView {

    private static final int RADIUS_DP = 3;

    /**
     * Each view has its own drawable, so setColor recolours only this label.
     */
    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is converted from dp, so the corners look the same on every screen density.
        background.setCornerRadius(DensityUtil.dpToPx(context, RADIUS_DP));
        setBackgroundDrawable(background);
    }

    /**
     * @param color a colour string such as "#ff7523"
     */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. "#ff7523"
        // has no alpha part, so it gives a fully opaque fill.
        background.setColor(Color.parseColor(color));
    }
}
