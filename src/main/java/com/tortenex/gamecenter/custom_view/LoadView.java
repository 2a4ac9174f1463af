/*
 * Draws a looping loading animation made of a closed, mirrored outline built from Bézier curves,
 * an arrow that travels along it, a ring with a white plus shape at one point, and four small
 * circles at the mirrored point. All geometry follows the measured size. onMeasure picks scale,
 * then initSizes rebuilds the points, paints, paths and arrow, and buildPath resets the animator
 * to the new outline length. The animator's listener writes the current position and tangent into
 * shared arrays, and onDraw reads them to place the arrow. The animation starts on attach and
 * stops on detach.
 */
package com.tortenex.gamecenter.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.tortenex.gamecenter.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadView extends View {

    /**
     * Multiplier from the 125 x 90 dp design size to the measured size, set in onMeasure. It
     * starts at 1 and is not reset between passes.
     */
    private float scale = 1f;
    private Paint strokePaint = new Paint();
    private Path circlePath = new Path();


    private int width;
    private int height;
    private int arrowSize;
    private int strokeWidth;
    private int innerStrokeWidth;

    /**
     * Vertical mirror line at 62 dp times scale. Every right-hand point is a reflection of a
     * left-hand one across it.
     */
    private float axisX;

    private PointF center = new PointF();
    private PointF mirrorCenter = new PointF();

    private float outerRadius;
    private float smallRadius;
    private Paint arcPaint = new Paint();
    private Paint mirrorPaint = new Paint();

    private PathMeasure pathMeasure;
    private Path outline = new Path();


    /**
     * Animates a distance along the outline, from 0 to the outline's length. Until the first
     * buildPath the range is 0 to 0, because the outline is still empty.
     */
    private ValueAnimator animator = new LoadAnimator();


    /* 外轮廓 */
    private final List<PointF> outlinePoints = new ArrayList<>();
    /**
     * Control points for the outline, in the same mirrored layout as outlinePoints (7 authored
     * points plus 6 reflections): 11 authored points followed by their reflections, 22 in all.
     */
    private final List<PointF> innerPoints = new ArrayList<>();


    /* 小箭头 */
    private Paint fillPaint = new Paint();
    private Path arrowPath = new Path();

    private Bitmap arrowBitmap;
    /**
     * The latest point on the outline and its direction, written by the animator's listener and
     * read in onDraw. Both start at zero, so before the first update the arrow is drawn unrotated
     * and centred on the view's origin.
     */
    private float[] position = new float[2];
    private float[] tangent = new float[2];
    private Matrix matrix = new Matrix();
    private float angle;


    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }


    /**
     * 计算点的镜像坐标
     *
     * @param x 横坐标
     * @return 镜像横坐标
     */
    private float mirrorX(float x) {
        // With axisX at 124, a point at x 74.4 maps to 248 - 74.4 = 173.6.
        return 2 * axisX - x;
    }

    /**
     * Runs on every measure pass, after width, height and scale are final. initPoints must run
     * before buildPath, which reads both point lists and the radii.
     */
    private void initSizes() {
        strokeWidth = (int) (scale * DensityUtil.dpToPx(getContext(), 4));
        innerStrokeWidth = DensityUtil.dpToPx(getContext(), 2);
        arrowSize = (int) (scale * DensityUtil.dpToPx(getContext(), 8));

        axisX = scale * DensityUtil.dpToPx(getContext(), 62);

        center.x = axisX * 3 / 5;
        // height is already scaled and is an int, so this is integer division: a 180 px height
        // gives 360 / 5 = 72.
        center.y = height * 2 / 5;
        mirrorCenter.x = mirrorX(center.x);
        mirrorCenter.y = center.y;
        outerRadius = scale * DensityUtil.dpToPx(getContext(), 10);
        smallRadius = scale * DensityUtil.dpToPx(getContext(), 3);

        initPoints();
        initPaints();
        buildPath();
        initArrow();
    }


    private void initPaints() {
        arcPaint.setColor(Color.parseColor("#F44336"));
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        mirrorPaint.setColor(Color.BLUE);
        mirrorPaint.setStrokeWidth(strokeWidth);
        mirrorPaint.setAntiAlias(true);
        mirrorPaint.setStyle(Paint.Style.STROKE);

        strokePaint.setColor(Color.parseColor("#F44336"));
        strokePaint.setStrokeWidth(innerStrokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 将密度单位的点转为像素单位，且经过变换变成像素单位的点
     */
    private void initPoints() {
        // Cleared first because this runs on every measure pass. Without it, points would pile up
        // and the fixed indices below would read stale entries.
        outlinePoints.clear();
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 62.5f), DensityUtil.dpToPx(getContext(), 17)));
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 48), DensityUtil.dpToPx(getContext(), 10)));
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 22.5f), DensityUtil.dpToPx(getContext(), 13)));
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 9), DensityUtil.dpToPx(getContext(), 45.5f)));
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 15), DensityUtil.dpToPx(getContext(), 83.5f)));
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 35.5f), DensityUtil.dpToPx(getContext(), 70.5f)));
        outlinePoints.add(new PointF(DensityUtil.dpToPx(getContext(), 62.5f), DensityUtil.dpToPx(getContext(), 61.5f)));
        for (PointF point : outlinePoints) {
            point.x = point.x * scale;
            point.y = point.y * scale;
        }

        // Reflections are added after the scaling loop because axisX already includes scale.
        // Appending indices 5 down to 0 makes the list continue round the right half, giving 13
        // points, the last of which mirrors the first.
        outlinePoints.add(new PointF(mirrorX(outlinePoints.get(5).x), outlinePoints.get(5).y));
        outlinePoints.add(new PointF(mirrorX(outlinePoints.get(4).x), outlinePoints.get(4).y));
        outlinePoints.add(new PointF(mirrorX(outlinePoints.get(3).x), outlinePoints.get(3).y));
        outlinePoints.add(new PointF(mirrorX(outlinePoints.get(2).x), outlinePoints.get(2).y));
        outlinePoints.add(new PointF(mirrorX(outlinePoints.get(1).x), outlinePoints.get(1).y));
        outlinePoints.add(new PointF(mirrorX(outlinePoints.get(0).x), outlinePoints.get(0).y));

        innerPoints.clear();

        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 64), DensityUtil.dpToPx(getContext(), 18)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 33.5f), DensityUtil.dpToPx(getContext(), 2.5f)));

        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 24), DensityUtil.dpToPx(getContext(), 11)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 21), DensityUtil.dpToPx(getContext(), 14.5f)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 14), DensityUtil.dpToPx(getContext(), 22)));

        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 4), DensityUtil.dpToPx(getContext(), 69)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 6.5f), DensityUtil.dpToPx(getContext(), 81.5f)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 23), DensityUtil.dpToPx(getContext(), 83)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 29.5f), DensityUtil.dpToPx(getContext(), 74.5f)));
        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 41.5f), DensityUtil.dpToPx(getContext(), 66.5f)));

        innerPoints.add(new PointF(DensityUtil.dpToPx(getContext(), 48.5f), DensityUtil.dpToPx(getContext(), 61.5f)));
        for (PointF point : innerPoints) {
            point.x = point.x * scale;
            point.y = point.y * scale;
        }
        // Indices 10 down to 0 still refer to the authored points, because the reflections are
        // only appended and take indices 11 to 21.
        innerPoints.add(new PointF(mirrorX(innerPoints.get(10).x), innerPoints.get(10).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(9).x), innerPoints.get(9).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(8).x), innerPoints.get(8).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(7).x), innerPoints.get(7).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(6).x), innerPoints.get(6).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(5).x), innerPoints.get(5).y));

        innerPoints.add(new PointF(mirrorX(innerPoints.get(4).x), innerPoints.get(4).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(3).x), innerPoints.get(3).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(2).x), innerPoints.get(2).y));

        innerPoints.add(new PointF(mirrorX(innerPoints.get(1).x), innerPoints.get(1).y));
        innerPoints.add(new PointF(mirrorX(innerPoints.get(0).x), innerPoints.get(0).y));
    }


    /**
     * 通过knit point和inner point构建路径
     */
    private void buildPath() {
        // Inner points are used in order. Inner 0 shapes a quadratic to outline 1. Each cubic to
        // outline i uses inner 2i-3 and 2i-2, so i = 2 uses 1 and 2 and i = 11 uses 19 and 20.
        // Inner 21 shapes the final quadratic to outline 12.
        outline.reset();
        PointF start = outlinePoints.get(0);
        outline.moveTo(start.x, start.y);

        PointF controlPoint = innerPoints.get(0);
        PointF anchorPoint = outlinePoints.get(1);
        outline.quadTo(controlPoint.x, controlPoint.y, anchorPoint.x, anchorPoint.y);

        for (int i = 2; i < outlinePoints.size() - 1; i++) {
            PointF knitPoint = outlinePoints.get(i);
            PointF control1 = innerPoints.get((i - 1) * 2 - 1);
            PointF control2 = innerPoints.get((i - 1) * 2);
            outline.cubicTo(control1.x, control1.y, control2.x, control2.y, knitPoint.x, knitPoint.y);
        }

        PointF lastPoint = outlinePoints.get(12);
        PointF lastControlPoint = innerPoints.get(21);
        outline.quadTo(lastControlPoint.x, lastControlPoint.y, lastPoint.x, lastPoint.y);
        outline.close();


        // circlePath is a plus shape: a 2r square at center with four arms of width 2r, each
        // capped by a semicircle of radius r centred diff away. Each arm's shoulder then lies
        // sqrt(r² + diff²) = R from center, on the outer circle. With R 10 and r 3, diff is about
        // 9.54 and offset about 6.54. R must be at least r.
        float diff = (float) Math.sqrt(outerRadius * outerRadius - smallRadius * smallRadius);
        float offset = diff - smallRadius;
        RectF rectF = new RectF();
        circlePath.reset();
        //移动到左上
        circlePath.moveTo(center.x - smallRadius, center.y - smallRadius);

        //上方圆弧
        circlePath.lineTo(center.x - smallRadius, center.y - smallRadius - offset);
        rectF.top = center.y - smallRadius * 2 - offset;
        rectF.left = center.x - smallRadius;
        rectF.right = center.x + smallRadius;
        rectF.bottom = center.y - offset;
        // arcTo without forceMoveTo joins each arc to the current point with a line, and each 180
        // degree sweep runs clockwise on screen.
        circlePath.arcTo(rectF, 180, 180, false);

        //右侧圆弧
        circlePath.lineTo(center.x + smallRadius, center.y - smallRadius);
        circlePath.lineTo(center.x + smallRadius + offset, center.y - smallRadius);
        rectF.top = center.y - smallRadius;
        rectF.left = center.x + offset;
        rectF.right = center.x + smallRadius * 2 + offset;
        rectF.bottom = center.y + smallRadius;
        circlePath.arcTo(rectF, 270, 180, false);


        //下方圆弧
        circlePath.lineTo(center.x + smallRadius, center.y + smallRadius);
        circlePath.lineTo(center.x + smallRadius, center.y + smallRadius + offset);
        rectF.top = center.y + offset;
        rectF.left = center.x - smallRadius;
        rectF.right = center.x + smallRadius;
        rectF.bottom = center.y + smallRadius * 2 + offset;
        circlePath.arcTo(rectF, 0, 180, false);

        //左侧圆弧
        circlePath.lineTo(center.x - smallRadius, center.y + smallRadius);
        circlePath.lineTo(center.x - smallRadius - offset, center.y + smallRadius);
        rectF.top = center.y - smallRadius;
        rectF.left = center.x - smallRadius * 2 - offset;
        rectF.right = center.x - offset;
        rectF.bottom = center.y + smallRadius;
        circlePath.arcTo(rectF, 90, 180, false);


        circlePath.lineTo(center.x - smallRadius, center.y - smallRadius);
        circlePath.moveTo(center.x - smallRadius, center.y - smallRadius);
        circlePath.close();


        // The measure is rebuilt for the new outline and the animator range is reset to its
        // length, so the arrow covers the whole loop at the current size.
        pathMeasure = new PathMeasure(outline, false);
        animator.setFloatValues(new float[]{0.0F, pathMeasure.getLength()});
    }

    private void initAnimator() {
        pathMeasure = new PathMeasure(outline, false);
        animator.setFloatValues(new float[]{0.0F, pathMeasure.getLength()});
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // getPosTan fills the shared arrays in place, and onDraw picks them up on the
                // redraw posted next.
                pathMeasure.getPosTan(value, position, tangent);
                postInvalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(3000L);
    }

    class LoadAnimator extends ValueAnimator {

        @Override
        public void start() {
            super.start();
        }
    }

    private void initArrow() {
        fillPaint.setColor(Color.parseColor("#F44336"));
        fillPaint.setStrokeWidth(arrowSize);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        arrowPath.reset();
        // The arrow points along +x inside a 2a square bitmap. The path runs from the notch at (a,
        // a) to the top corner, out to the tip at (2a, a), down to the bottom corner and back to
        // the notch. onDraw rotates this +x direction onto the tangent.
        arrowPath.moveTo(arrowSize, arrowSize);
        arrowPath.lineTo(0, 0);
        arrowPath.lineTo(arrowSize * 2, arrowSize);
        arrowPath.lineTo(0, arrowSize * 2);
        arrowPath.lineTo(arrowSize, arrowSize);
        arrowPath.close();

        arrowBitmap = Bitmap.createBitmap(arrowSize * 2, arrowSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(arrowBitmap);
        canvas.drawPath(arrowPath, fillPaint);
    }


    public void startAnimation() {
        // Duration and repeat count are restored here because stopAnimation sets both to 0.
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.setDuration(0);
            animator.setRepeatCount(0);
            animator.end();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isRunning()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(outline, arcPaint);
        matrix.reset();

        // atan2 gives the tangent's angle, converted here to degrees. A tangent of (0, 1) gives
        // 90, which turns the arrow to point down the screen.
        angle = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
        matrix.postRotate(angle, arrowBitmap.getWidth() / 2,
                arrowBitmap.getHeight() / 2);
        matrix.postTranslate(position[0] - (arrowBitmap.getWidth() / 2),
                position[1] - (arrowBitmap.getHeight() / 2));
        canvas.drawBitmap(arrowBitmap, matrix, new Paint());

        // strokePaint is set back to a red stroke on every frame, because the end of the previous
        // draw left it white and filled.
        strokePaint.setStrokeWidth(4);
        strokePaint.setColor(Color.parseColor("#F44336"));
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center.x, center.y, outerRadius, strokePaint);
        // Each small circle sits R - r from mirrorCenter, so its far edge is R away. With R 10 and
        // r 3, the offset is 7.
        canvas.drawCircle(mirrorCenter.x - (outerRadius - smallRadius), mirrorCenter.y, smallRadius, strokePaint);
        canvas.drawCircle(mirrorCenter.x + (outerRadius - smallRadius), mirrorCenter.y, smallRadius, strokePaint);
        canvas.drawCircle(mirrorCenter.x, mirrorCenter.y - (outerRadius - smallRadius), smallRadius, strokePaint);
        canvas.drawCircle(mirrorCenter.x, mirrorCenter.y + (outerRadius - smallRadius), smallRadius, strokePaint);

        canvas.drawPath(circlePath, strokePaint);

        // Filling white after the red stroke covers the inner half of that stroke, and also the
        // stretch of the outer circle that runs through each arm of the plus.
        strokePaint.setStrokeWidth(4);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(circlePath, strokePaint);


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base size of 125 x 90 dp is set fresh on each pass, because the lines below
        // overwrite these fields with scaled values.
        width = DensityUtil.dpToPx(getContext(), 125);
        height = DensityUtil.dpToPx(getContext(), 90);

        // An exact width sets scale, and an exact height can only lower it, which keeps the aspect
        // ratio. With exact specs of 250 and 90 dp, the ratio 2 is cut to 1. Other modes keep the
        // previous scale.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int sw = MeasureSpec.getSize(widthMeasureSpec);
            scale = sw / (float) width;
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int sh = MeasureSpec.getSize(heightMeasureSpec);
            if (sh / (float) height < scale) {
                scale = sh / (float) height;
            }
        }
        width = (int) (scale * width);
        height = (int) (scale * height);
        // Passing exact specs makes the measured size exactly the scaled width and height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        initSizes();
    }
}
