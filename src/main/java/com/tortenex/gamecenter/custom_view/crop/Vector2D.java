/*
 * A mutable two-dimensional float vector used for touch positions and offsets. subtract returns a
 * new vector, while add, copyFrom and set change the receiver and return it so calls can be
 * chained.
 */
package com.tortenex.gamecenter.custom_view.crop;

import android.support.annotation.NonNull;

import java.util.Locale;

public final class Vector2D
{
	private float x, y;

	public Vector2D()
	{
	}

	public Vector2D(final float x, final float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector2D(@NonNull final Vector2D v)
	{
		this.x = v.x;
		this.y = v.y;
	}

	@NonNull
	public static Vector2D subtract(
			@NonNull final Vector2D left, @NonNull final Vector2D right)
	{
		// Left minus right; TouchTracker passes (second, first), so the result points from the
		// first point to the second.
		return new Vector2D(left.x - right.x, left.y - right.y);
	}

	public Vector2D add(@NonNull final Vector2D other)
	{
		x += other.getX();
		y += other.getY();
		return this;
	}

	@NonNull
	public Vector2D copyFrom(@NonNull final Vector2D from)
	{
		this.x = from.getX();
		this.y = from.getY();
		return this;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float length()
	{
		// Euclidean length; for example, (3, 4) gives 5.
		return (float) Math.sqrt((x * x) + (y * y));
	}

	@NonNull
	public Vector2D set(final float x, final float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	@NonNull
	@Override
	public String toString()
	{
		// Uses the default locale, so the decimal separator can differ between devices.
		return String.format(Locale.getDefault(), "(%.4f, %.4f)", x, y);
	}
}
