/*
 * Holds the current and previous position for up to two pointers, fed one MotionEvent at a time
 * through update. Callers ask for the active pointer count, one pointer's movement since the
 * previous event, and the vector between two pointers now and one event earlier. A null slot means
 * the pointer is inactive, and any finger lift or cancel clears the slots.
 */
package com.tortenex.gamecenter.custom_view.crop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

public final class TouchTracker
{ 
	@Nullable
	private final Vector2D[] currentPoints;
	@Nullable
	private final Vector2D[] previousPoints;

	/**
	 * Returns the vector from the first point to the second, or null if either is missing.
	 */
	@Nullable
	private static Vector2D difference(@Nullable final Vector2D firstPoint,
									   @Nullable final Vector2D secondPoint)
	{
		return (firstPoint == null || secondPoint == null) ?
				null : Vector2D.subtract(secondPoint, firstPoint);
	}

	/**
	 * update writes slots 0 and 1, so maxTouchCount must be at least 2 when two-finger events
	 * arrive.
	 */
	public TouchTracker(final int maxTouchCount)
	{
		currentPoints = new Vector2D[maxTouchCount];
		previousPoints = new Vector2D[maxTouchCount];
	}

	/**
	 * Counts the non-null current slots.
	 */
	public int activePointerCount()
	{
		int count = 0;
		for (final Vector2D point : currentPoints)
		{
			if (point != null)
			{
				++count;
			}
		}
		return count;
	}

	/**
	 * Null if either pointer is inactive, so callers check activePointerCount first.
	 */
	public Vector2D getCurrentDelta(final int pointerIndex1,
									final int pointerIndex2)
	{
		return difference(currentPoints[pointerIndex1],
				currentPoints[pointerIndex2]);
	}

	/**
	 * With no earlier pair, this falls back to the current pair, so the first two-finger event
	 * gives a distance ratio of exactly 1.
	 */
	public Vector2D getDelta(final int pointerIndex1, final int pointerIndex2)
	{
		return previousPoints[pointerIndex1] != null &&
				previousPoints[pointerIndex2] != null ?
				difference(previousPoints[pointerIndex1],
						previousPoints[pointerIndex2]) :
				difference(currentPoints[pointerIndex1],
						currentPoints[pointerIndex2]);
	}

	/**
	 * A zero vector for an inactive pointer. On a pointer's first event the previous point equals
	 * the current one, so the movement is also zero.
	 */
	public Vector2D getMovement(final int pointerIndex)
	{
		if (isActive(pointerIndex))
		{
			Vector2D previous;
			if (previousPoints[pointerIndex] != null)
			{
				previous = previousPoints[pointerIndex];
			}
			else
			{
				previous = currentPoints[pointerIndex];
			}
			return Vector2D.subtract(currentPoints[pointerIndex], previous);
		}
		else
		{
			return new Vector2D();
		}
	}

	public boolean isActive(final int pointerIndex)
	{
		return currentPoints[pointerIndex] != null;
	}

	public void update(@NonNull final MotionEvent event)
	{
		final int actionMasked = event.getActionMasked();
		// Any finger lift or a cancel clears the slots, so the finger left on screen restarts
		// without a jump. With one pointer only slot 0 is cleared.
		if (actionMasked == MotionEvent.ACTION_POINTER_UP ||
				actionMasked == MotionEvent.ACTION_UP ||
				actionMasked == MotionEvent.ACTION_CANCEL)
		{
			// On ACTION_POINTER_UP the count still includes the finger being lifted, so lifting
			// one of two fingers reports 2 and clears both slots.
			if (event.getPointerCount() == 1)
			{
				currentPoints[0] = null;
				previousPoints[0] = null;
			}
			else
			{
				currentPoints[0] = null;
				previousPoints[0] = null;
				currentPoints[1] = null;
				previousPoints[1] = null;
			}
			return;
		}
		// Pointers beyond the first two are ignored.
		if (event.getPointerCount() == 1)
		{
			final Vector2D newPoint = new Vector2D(event.getX(0),
					event.getY(0));
			if (previousPoints[0] != null)
			{
				if (currentPoints[0] != null)
				{
					// The previous point is overwritten in place with the old current point. After
					// a clear it is null, and the else branch starts it at the new point.
					previousPoints[0].copyFrom(currentPoints[0]);
				}
			}
			else
			{
				previousPoints[0] = new Vector2D(newPoint);
			}
			currentPoints[0] = newPoint;
			return;
		}

		final Vector2D newPoint0 = new Vector2D(event.getX(0),
				event.getY(0));
		if (previousPoints[0] != null)
		{
			if (currentPoints[0] != null)
			{
				previousPoints[0].copyFrom(currentPoints[0]);
			}
		}
		else
		{
			previousPoints[0] = new Vector2D(newPoint0);
		}
		currentPoints[0] = newPoint0;

		final Vector2D newPoint1 = new Vector2D(event.getX(1),
				event.getY(1));
		if (previousPoints[1] != null)
		{
			if (currentPoints[1] != null)
			{
				previousPoints[1].copyFrom(currentPoints[1]);
			}
		}
		else
		{
			previousPoints[1] = new Vector2D(newPoint1);
		}
		currentPoints[1] = newPoint1;
	}

}
