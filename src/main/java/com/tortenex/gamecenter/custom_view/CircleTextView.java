/*
 * Draws a red counter badge with a white number over a TextView, just left of its right-hand
 * compound drawable. setSubNum stores the count and asks for a redraw, and onDraw paints the badge
 * after the normal text.
 */
package com.tortenex.gamecenter.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortenex.gamecenter.util.DensityUtil;

public class CircleTextView extends TextView {


    private final Paint paint = new Paint();
    private int subNum = 0;
    private int drawableWidth;

    private Context context;

    public CircleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        paint.setColor(Color.WHITE);//画笔的颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.spToPx(this.context, 10));//字体大小
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);

        // Index 2 is the right-hand drawable, so one must already be set when the constructor
        // runs. Its width is read only once, so later changes to the drawable are not seen.
        Drawable drawable = getCompoundDrawables()[2];
        drawableWidth = drawable.getBounds().width();
    }


    private void drawSubNum(Canvas canvas) {
        if (subNum >= 1) {
            // A count of zero or less draws nothing. Anything above 99 is stored back into the
            // field as 99, so 150 shows as 99.
            if (subNum > 99) {
                subNum = 99;
            }
            paint.setColor(Color.parseColor("#F74C31"));
            // In pixels, a view 300 wide with a 40-wide drawable puts the centre at 300 - 20 - 40
            // - 20 = 220.
            float centerX = getWidth() - 20 - drawableWidth - 20;
            float centerY = getHeight() / 2;

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            Rect rect = new Rect();
            String content = String.valueOf(subNum);
            paint.getTextBounds(subNum + "", 0, content.length(), rect);
            canvas.drawCircle(centerX, centerY, rect.height() / 2 + DensityUtil.dpToPx(context, 4), paint);

            paint.setColor(Color.WHITE);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down just far enough to centre the digits on centerY.
            canvas.drawText(subNum + "", centerX, centerY - (fontMetrics.ascent + fontMetrics.descent) / 2, paint);  // 文字baseline所在坐标
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSubNum(canvas);
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
        invalidate();
    }
}
