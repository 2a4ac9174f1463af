/*
 * Shows a label with an icon above it, and swaps the text colour and top drawable between a normal
 * pair and a selected pair when the bar calls setTabSelected. A positive count given to
 * setSubNumber makes onDraw paint a round badge with that number near the icon's right edge.
 * Values from the CustomTab styleable override the field defaults at construction, and the parent
 * bar assigns the index.
 */
package com.tortenex.gamecenter.custom_view.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.DensityUtil;

public class CustomTab extends TextView
{
	private int subNumber = 0;
	private int badgeColor = Color.RED;
	private int badgeTextColor = Color.WHITE;
	/**
	 * Raw pixels: this default, unlike textSize and drawablePadding, is never converted from sp or
	 * dp.
	 */
	private int badgeTextSize = 20;
	private int drawableWidth;
	private Paint paint = new Paint();
	private float badgeRadius;
	private int index = 0;
	private String text = "";
	/**
	 * Given in sp here, and turned into pixels by init before any attribute is read.
	 */
	private int textSize = 12;
	private int normalColor = Color.parseColor("#999999");
	private int selectedColor = Color.parseColor("#333333");
	private Drawable normalDrawable, selectedDrawable;
	private int drawablePadding = 1;
	private Rect textBounds = new Rect();

	public CustomTab(Context context)
	{
		this(context, null);
	}

	public CustomTab(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomTab(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		setGravity(Gravity.CENTER);
		// The defaults are converted first so that the attribute fallbacks below are already pixel
		// values; for example, 12 sp at a scaled density of 2 gives 24 px.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
		drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawablePadding, getResources().getDisplayMetrics());

		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTab);
			// Attributes are read by position in the CustomTab styleable, so indices 0 to 7 must
			// follow the order of that styleable's entries; a missing text attribute yields null.
			text = a.getString(0);
			textSize = a.getDimensionPixelSize(1, textSize);
			normalColor = a.getColor(2, normalColor);
			selectedColor = a.getColor(3, selectedColor);
			normalDrawable = a.getDrawable(4);
			selectedDrawable = a.getDrawable(5);
			drawablePadding = a.getDimensionPixelSize(6, drawablePadding);
			badgeTextSize = a.getDimensionPixelSize(7, badgeTextSize);
			a.recycle();
		}

		setText(text);
		setTextColor(normalColor);
		// COMPLEX_UNIT_PX, because textSize already holds pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// This call sets the drawable's bounds to its intrinsic size, and the width read at the
		// end of init relies on that.
		setCompoundDrawablesWithIntrinsicBounds(null, normalDrawable, null, null);
		setCompoundDrawablePadding(drawablePadding);
		paint.setColor(badgeColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(badgeTextSize);

		// A tab without a top drawable has width 0. The width is taken once and reused for the
		// badge after the drawable is swapped.
		drawableWidth = normalDrawable == null ? 0 : getCompoundDrawables()[1].getBounds().width();
	}

	private void drawBadge(Canvas canvas)
	{
		// A zero or negative count draws no badge.
		if (subNumber >= 1)
		{
			if (subNumber > 99)
			{
				// A count above 99 is capped, and the capped value is written back into subNumber.
				subNumber = 99;
			}
			String text = String.valueOf(subNumber);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			// The radius is half the digits' height (integer division) plus 4 dp; for example, a
			// text height of 15 gives 7, plus 8 px at density 2, for a radius of 15 px.
			badgeRadius = textBounds.height() / 2 + DensityUtil.dpToPx(getContext(), 4.0F);
			paint.setColor(badgeColor);
			// The centre sits at the icon's right edge if the icon is centred; for example, a
			// width of 200 and an icon of 48 give 100 + 24 = 124.
			float cx = getWidth() / 2 + drawableWidth / 2;
			// With no top padding, the centre is pushed down by half the badge text size so the
			// circle is not cut off at the view's top.
			float cy = getPaddingTop() + badgeRadius +
					(getPaddingTop() == 0 ? badgeTextSize / 2 : 0);

			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawCircle(cx, cy, badgeRadius, paint);
			paint.setColor(badgeTextColor);
			// The ascent is negative and the descent positive, so subtracting their mean from cy
			// puts the glyphs' vertical centre on the circle's centre.
			float baseline = cy - (fm.descent + fm.ascent) / 2;
			canvas.drawText(text, cx, baseline, paint);
		}
	}

	public int getIndex()
	{
		return index;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawBadge(canvas);
	}

	/**
	 * Package-private; CustomBottomBar sets this from the child position.
	 */
	void setIndex(int index)
	{
		this.index = index;
	}


	public void setSubNumber(int number)
	{
		subNumber = number;
		// The redraw makes onDraw repaint or remove the badge.
		invalidate();
	}

	/**
	 * Package-private; CustomBottomBar calls this. The badge keeps the drawableWidth measured at
	 * init even after the drawable is swapped.
	 */
	void setTabSelected(boolean isSelected)
	{
		if (isSelected)
		{
			setTextColor(selectedColor);
			setCompoundDrawablesWithIntrinsicBounds(null, selectedDrawable, null, null);
		}
		else
		{
			setTextColor(normalColor);
			setCompoundDrawablesWithIntrinsicBounds(null, normalDrawable, null, null);
		}
	}
}
