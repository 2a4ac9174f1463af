/*
 * Draws a filled circle with a coupon bitmap centred in it, plus a half-ring progress arc around
 * it. onMeasure must run first: it fixes the centre, the circle radius, the bitmap origin and the
 * arc bounds from the measured size. onDraw paints the circle and bitmap first, then a grey
 * 180-degree track with a red arc over it, sized by the 0–100 value given to setProgress. A single
 * Paint is shared by both steps, and each step resets its style and colour.
 */
package com.tortenex.gamecenter.custom_view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.DensityUtil;

public class CustomCouponIcon extends View {

    private float centerX, centerY;
    private int viewWidth, viewHeight;
    private float radius;
    private float iconTop, iconLeft;
    private RectF arcRect;
    private Bitmap iconBitmap;

    /**
     * Percent of the half-ring to fill: 0 shows only the grey track, 50 sweeps 90 degrees, 100
     * sweeps the full 180.
     */
    private int progress = 0;
    private Paint paint;

    public CustomCouponIcon(Context context) {
        this(context, null);
    }

    public CustomCouponIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCouponIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcRect = new RectF();
        paint = new Paint();
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#F24334"));
        paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2.0F));
        iconBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.coupon_icon_white);
    }

    /**
     * Android arc angles start at 3 o'clock and run clockwise, so a sweep from 0 to 180 covers the
     * lower half of the oval.
     */
    private void drawProgressArc(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawArc(arcRect, 0, 180,false,paint);

        paint.setColor(Color.parseColor("#F24334"));
        // The sweep scales linearly with progress. For example, progress 40 gives 180 * 0.4 = 72
        // degrees of red over the grey track.
        canvas.drawArc(arcRect, 0, 180 * (progress / 100f), false, paint);
    }

    /**
     * The circle takes whatever colour the paint holds. That is red, both after init and after
     * drawProgressArc, which ends by setting red.
     */
    private void drawIcon(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.drawBitmap(iconBitmap, iconLeft, iconTop, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
        drawProgressArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Both divisions are integer divisions before widening to float, so a width of 101 gives a
        // centre of 50, not 50.5.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // The 6dp inset keeps the filled circle clear of the arc, which sits 1dp in from the edges
        // with a 2dp stroke.
        radius = Math.min(centerX, centerY) - DensityUtil.dpToPx(getContext(), 6.0F);

        iconLeft = centerX - iconBitmap.getWidth() / 2;
        iconTop = centerY - iconBitmap.getHeight() / 2;

        // The arc oval is inset 1dp on every side. A 2dp stroke centred on it then stays inside
        // the view bounds.
        arcRect.set(DensityUtil.dpToPx(getContext(), 1.0F), DensityUtil.dpToPx(getContext(), 1.0F),
                viewWidth - DensityUtil.dpToPx(getContext(), 1.0F),
                viewHeight - DensityUtil.dpToPx(getContext(), 1.0F));
    }

    /**
     * Expects a percent from 0 to 100. The value is read on the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
