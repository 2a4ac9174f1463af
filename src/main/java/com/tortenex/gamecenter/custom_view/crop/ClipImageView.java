/*
 * Shows an image for cropping and draws it itself, using a matrix built from a scale and a
 * translation. One finger pans the image and two fingers pinch-zoom it, through a TouchTracker fed
 * from the touch listener. Each draw recomputes a crop frame 480 px narrower than the view, with
 * the aspect ratio from ClipView's static fields. It then clamps the translation so the image
 * never leaves a gap inside that frame. The first draw after a new image centres the image and
 * picks its scale. getCroppedBitmap renders the view and cuts out that frame.
 */
package com.tortenex.gamecenter.custom_view.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ClipImageView extends ImageView
{
	// constants
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	/**
	 * The crop size is recomputed on every draw, so it is only valid after the view has been drawn
	 * at least once.
	 */
	private int cropHeight;
	private int cropWidth;
	private boolean initialized = false;
	/**
	 * The view position, in pixels, where the bitmap's centre is drawn.
	 */
	private Vector2D translation = new Vector2D();
	/**
	 * The factor from bitmap pixels to view pixels; touch handling caps it at 6.
	 */
	private float scale = 1;
	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap bitmap;
	/**
	 * Two slots, so only the first two pointers are tracked.
	 */
	public TouchTracker touchTracker = new TouchTracker(2);
	private final Matrix matrix = new Matrix();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageView(Context context)
	{
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.setup();
	}

	/**
	 * A BitmapDrawable gives back its own bitmap. A ColorDrawable is painted into a 1x1 bitmap,
	 * and other drawables at their intrinsic size. Running out of memory returns null, after which
	 * onDraw draws nothing.
	 */
	private Bitmap toBitmap(Drawable d)
	{
		if (d == null)
		{
			return null;
		}
		else if (d instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) d).getBitmap();
		}

		try
		{
			Bitmap bitmap;

			if (d instanceof ColorDrawable)
			{
				bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
			}
			else
			{
				bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), bitmapConfig);
			}

			Canvas canvas = new Canvas(bitmap);
			// This changes the drawable's own bounds to match the bitmap it is drawn into.
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);

			return bitmap;
		}
		catch (OutOfMemoryError e)
		{
			return null;
		}

	}

	private final OnTouchListener touchListener = new OnTouchListener()
	{
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event)
		{
			// One pointer pans by the finger's movement since the previous event; two or more
			// pointers zoom by the change in distance between the first two.
			touchTracker.update(event);
			if (touchTracker.activePointerCount() == 1)
			{
				translation.add(touchTracker.getMovement(0));
			}
			else if (touchTracker.activePointerCount() >= 2)
			{
				final Vector2D current = touchTracker.getCurrentDelta(0, 1);
				final Vector2D previous = touchTracker.getDelta(0, 1);
				final float currentLength = current.length();
				final float previousLength = previous.length();
				// Once the start scale has been clamped, a spreading pinch at the 6x cap is
				// ignored entirely, with no redraw.
				if (scale >= 6.0f && scaleClamped && Float.compare(currentLength, previousLength) > 0)
				{
					return true;
				}
				if (previousLength != 0)
				{
					// The scale is multiplied by the ratio of finger distances; for example,
					// fingers moving from 200 px to 300 px apart take a scale of 1.0 to 1.5.
					scale = (currentLength / previousLength) * scale;
				}
				if (scale >= 6.0f)
				{
					scale = 6.0f;
				}
				else if (bitmapWidth * scale <= cropWidth || bitmapHeight * scale <= cropHeight)
				{
					float widthScale = (float) cropWidth / (float) bitmapWidth;
					float heightScale = (float) cropHeight / (float) bitmapHeight;
					// The larger ratio makes both sides cover the frame; for example, a 1000x500
					// bitmap and a 600x600 frame give max(0.6, 1.2) = 1.2, or 1200x600.
					scale = widthScale > heightScale ? widthScale : heightScale;
				}
			}
			// The redraw also re-applies the translation clamps in onDraw.
			invalidate();
			return true;
		}
	};

	private boolean scaleClamped = false;

	/**
	 * Bootstraps the crop image view by adding a touch listener and forcing the
	 * use of a center-crop scale type.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setup()
	{
		super.setScaleType(ScaleType.CENTER_CROP);
		this.setOnTouchListener(this.touchListener);
	}

	/**
	 * Returns the part of the view inside the crop frame as a bitmap.
	 *
	 * @return The cropped region.
	 */
	public Bitmap getCroppedBitmap()
	{
		// The whole view is rendered, including this onDraw, so the crop holds exactly what is on
		// screen.
		Bitmap draw = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(draw);
		this.draw(canvas);
		// The offsets centre the cut; for example, a width of 1080 and a crop of 600 give
		// ceil(240) = 240, matching ClipView's 240 px side margins.
		return Bitmap.createBitmap(draw, (int) Math.ceil((getWidth() - cropWidth) / 2.0f), (int) Math.ceil((getHeight() - cropHeight) / 2.0f), cropWidth, cropHeight);
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		// Nothing is drawn with no image, or when converting the drawable to a bitmap failed.
		if (this.getDrawable() == null || bitmap == null)
		{
			return;
		}
		/***********translation control*************/
		cropWidth = getWidth() - 480;
		cropHeight = cropWidth * ClipView.lineHeight / ClipView.lineWidth;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		// control bottom
		if (translation.getY() > getHeight() / 2f + bitmapHeight * scale / 2f - cropHeight / 2f)
			translation.set(translation.getX(), getHeight() / 2f + bitmapHeight * scale / 2f - cropHeight / 2f);

		// control top
		if (translation.getY() <= (getHeight() + cropHeight) / 2f - bitmapHeight * scale / 2f)
		{
			// Together with the rule above, this keeps the image's top edge at or above the
			// frame's top, and its bottom edge at or below the frame's bottom.
			translation.set(translation.getX(), (getHeight() + cropHeight) / 2f - bitmapHeight * scale / 2f);
		}
		// control left
		if (translation.getX() < getWidth() - bitmapWidth * scale / 2f - 240f)
		{
			// This keeps the image's right edge at or beyond the frame's right edge, at width -
			// 240.
			translation.set(getWidth() - bitmapWidth * scale / 2f - 240f, translation.getY());
		}
		// control right
		if (translation.getX() > bitmapWidth * scale / 2f + 240f)
		{
			// This keeps the image's left edge at or before the frame's left edge, at x = 240.
			translation.set(bitmapWidth * scale / 2f + 240f, translation.getY());
		}

		// initialize settings
		if (!initialized)
		{
			// Initialisation runs after the clamps, so the centred translation set here is not
			// clamped until the next draw.
			initialized = true;
			final int width = this.getWidth();
			final int height = this.getHeight();
			// translation to middle
			translation.set(width / 2f, height / 2f);
			// First the whole bitmap is fitted inside the view. If that leaves it smaller than the
			// frame on either side, the scale switches to cover the frame. For example, a
			// 2000x1000 bitmap in a 1080x1920 view fits at 0.54 (1080x540), and 540 <= 600
			// switches it to max(0.3, 0.6) = 0.6.
			scale = Math.min((float) width / (float) bitmapWidth, (float) height / (float) bitmapHeight);
			if (scale >= 6.0f || (bitmapWidth * scale <= cropWidth || bitmapHeight * scale <= cropHeight))
			{
				scaleClamped = true;
				scale = Math.max((float) cropWidth / (float) bitmapWidth, (float) cropHeight / (float) bitmapHeight);
			}
		}
		matrix.reset();
		// The order matters: move the bitmap's centre to the origin, scale about that centre, then
		// move the centre to the translation point.
		matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
		matrix.postScale(scale, scale);
		matrix.postTranslate(translation.getX(), translation.getY());

		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// The bitmap field keeps the given bitmap itself for drawing.
		bitmap = bm;
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		bitmap = toBitmap(drawable);
		// A new image is scaled and centred afresh at the next draw.
		initialized = false;
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		// After super has resolved the resource, getDrawable returns it for conversion.
		bitmap = toBitmap(getDrawable());
		initialized = false;
	}

	@Override
	public void setImageURI(Uri uri)
	{
		super.setImageURI(uri);
		bitmap = toBitmap(getDrawable());
		initialized = false;
	}
}
