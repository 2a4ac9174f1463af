// Stand-in for FlycoLabelView (com.flyco.labelview): not served by Maven Central; implements only the members this app calls.
package com.flyco.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/** Diagonal corner ribbon (top-left corner) with a short text on it. */
public class LabelView extends View {

    private static final float DISTANCE_DP = 10;
    private static final float BAND_HEIGHT_DP = 18;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(0xFFF44336);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** Distance of the band's inner edge from the corner and band width across the diagonal, in px. */
    private float distance() {
        return DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    private float bandOnAxis() {
        // a band of height h crossing the corner at 45 degrees covers h * sqrt(2) on each axis
        return (float) (BAND_HEIGHT_DP * getResources().getDisplayMetrics().density * Math.sqrt(2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Math.ceil(distance() + bandOnAxis());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = distance();
        float b = bandOnAxis();
        path.reset();
        path.moveTo(0, d);
        path.lineTo(d, 0);
        path.lineTo(d + b, 0);
        path.lineTo(0, d + b);
        path.close();
        canvas.drawPath(path, bandPaint);

        if (!text.isEmpty()) {
            // centre of the band: on the diagonal at distance (d + b/2) along each axis
            float c = (d + b / 2f) / 2f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.save();
            canvas.rotate(-45, c, c);
            canvas.drawText(text, c, c - (fm.ascent + fm.descent) / 2f, textPaint);
            canvas.restore();
        }
    }
}
