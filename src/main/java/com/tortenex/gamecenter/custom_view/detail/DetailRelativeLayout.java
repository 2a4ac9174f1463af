/*
 * A RelativeLayout that paints a white shape behind its children. The shape has a peak at the top
 * centre, at 20% of the height, and sides sloping down to 40% of the height at both edges. From
 * there it fills down to the bottom edge.
 */
package com.tortenex.gamecenter.custom_view.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DetailRelativeLayout extends RelativeLayout{
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Paint paint;
    private Path path;

    public DetailRelativeLayout(Context context) {
        super(context);
        initPaint();
        // ViewGroups skip onDraw by default. Clearing the flag in every constructor is what makes
        // the shape appear.
        setWillNotDraw(false);

    }

    public DetailRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
        setWillNotDraw(false);
    }

    public DetailRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        setWillNotDraw(false);
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        path = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is cached on the first draw with a nonzero width and height, so the peak keeps
        // its first proportions. The bottom edge instead uses getHeight each time. At 1000x500 the
        // points are (0,200), (500,100), (1000,200), then the bottom corners.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        path.reset();
        path.moveTo(0, viewHeight * 0.4f);
        path.lineTo(viewWidth * 0.5f, viewHeight * 0.2f);
        path.lineTo(viewWidth,viewHeight * 0.4f);
        path.lineTo(viewWidth,getHeight());
        path.lineTo(0,getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
