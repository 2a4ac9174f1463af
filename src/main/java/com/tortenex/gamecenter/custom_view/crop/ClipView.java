/*
 * Draws the crop overlay. It darkens everything outside a centred rectangle with 240 px side
 * margins, whose height comes from the lineWidth:lineHeight ratio, then outlines that rectangle.
 * The ratio lives in static fields that ClipImageView reads with the same formula, so the overlay
 * and the crop region line up. Every constructor overwrites the ratio, so the last ClipView
 * created sets it for all.
 */
package com.tortenex.gamecenter.custom_view.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tortenex.gamecenter.R;

public class ClipView extends View
{
	/**
	 * Static, so the ratio is shared by every instance and by ClipImageView.
	 */
	public static int lineWidth;
	public static int lineHeight;
	private int clipHeight;
	private int clipWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int lineColor;

	public ClipView(Context context)
	{
		this(context, null);
	}

	public ClipView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipView, defStyleAttr, 0);
		// The default ratio is 1:1; lineWidth must not be 0, because both onDraw methods divide by
		// it.
		lineWidth = a.getInteger(0, 1);
		lineHeight = a.getInteger(1, 1);
		lineColor = a.getColor(2, Color.WHITE);
		a.recycle();
	}


	public int getLineColor()
	{
		return lineColor;
	}

	public int getLineHeight()
	{
		return lineHeight;
	}

	public int getLineWidth()
	{
		return lineWidth;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		paint.reset();
		paint.setAntiAlias(true);
		clipWidth = width - 480;
		// For example, a width of 1080 gives a frame 600 wide, and a 4:3 ratio makes it 600 * 3 /
		// 4 = 450 high.
		clipHeight = clipWidth * lineHeight / lineWidth;
		// draw four shadow rect
		paint.setColor(Color.parseColor("#80000000")); // half-transparent black
		paint.setStyle(Paint.Style.FILL);
		// The shade is four bands: above the frame, below it, the left strip from 0 to 240, and
		// the right strip from clipWidth + 240, which is width - 240.
		canvas.drawRect(0, 0, width, (height - clipHeight) / 2, paint);
		canvas.drawRect(0, (clipHeight + height) / 2, width, height, paint);
		canvas.drawRect(0, (height - clipHeight) / 2, 240, (clipHeight + height) / 2, paint);
		canvas.drawRect(clipWidth + 240, (height - clipHeight) / 2, width, (clipHeight + height) / 2, paint);

		paint.setColor(lineColor);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);
		// The outline is the same rectangle the shading leaves clear.
		canvas.drawRect(240, (height - clipHeight) / 2,
				width - 240, (clipHeight + height) / 2, paint);
	}


	public void setLineColor(int lineColor)
	{
		this.lineColor = lineColor;
	}

	public void setLineHeight(int lineHeight)
	{
		// These setters change the shared static ratio but do not trigger a redraw, so the change
		// shows at the next draw of either view.
		this.lineHeight = lineHeight;
	}

	public void setLineWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}
}
