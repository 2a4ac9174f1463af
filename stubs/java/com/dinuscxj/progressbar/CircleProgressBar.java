// Stand-in for CircleProgressBar (com.dinuscxj.progressbar): not served by Maven Central; implements only the members this app calls.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Determinate ProgressBar drawn as a ring: a background circle, a progress arc (clockwise from
 * 12 o'clock, start colour to end colour) and a centred text made from the format pattern and
 * the progress ({@code String.format(pattern, progress)}).
 */
public class CircleProgressBar extends ProgressBar {

    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int startColor = 0xFF3F51B5;
    private int endColor = 0xFF3F51B5;
    private String textFormatPattern = "%d%%";
    private Shader shader;
    private int shaderWidth;
    private int shaderHeight;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Only the ProgressBar base reads the attribute set here, and this stub reads no custom
     * styling attributes, so colours, stroke width and text size come from the setters and fixed
     * defaults, while the published CircleProgressBar takes its colours and text size from XML
     * attributes as well.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        // no default style: determinate, no drawables, onDraw paints everything
        super(context, attrs, 0);
        setIndeterminate(false);
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        float stroke = 3 * density;
        backgroundPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        shader = null;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        shader = null;
        invalidate();
    }

    /** Format of the centre text, given the progress as an int argument (e.g. "%d%%"). */
    public void setProgressTextFormatPattern(String pattern) {
        textFormatPattern = pattern;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        postInvalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(w, h);
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = (diameter - progressPaint.getStrokeWidth()) / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawCircle(cx, cy, radius, backgroundPaint);

        if (shader == null || shaderWidth != getWidth() || shaderHeight != getHeight()) {
            // the gradient starts at 3 o'clock; rotate it so it starts where the arc starts
            SweepGradient gradient = new SweepGradient(cx, cy, new int[]{startColor, endColor}, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(-90, cx, cy);
            gradient.setLocalMatrix(matrix);
            shader = gradient;
            shaderWidth = getWidth();
            shaderHeight = getHeight();
        }
        progressPaint.setShader(shader);
        int max = getMax();
        float sweep = max > 0 ? 360f * getProgress() / max : 0;
        if (sweep > 0) {
            canvas.drawArc(ring, -90, sweep, false, progressPaint);
        }

        if (textFormatPattern != null) {
            String text = String.format(textFormatPattern, getProgress());
            textPaint.setTextSize(Math.min(14 * getResources().getDisplayMetrics().scaledDensity, diameter * 0.28f));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}
