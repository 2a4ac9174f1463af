// Stand-in for RecyclerRefreshLayout (com.dinuscxj.refresh): not served by Maven Central; implements only the members this app calls.
package com.dinuscxj.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container for one child (usually a RecyclerView). When the child is at its top
 * and is pulled down past the refresh distance, a spinner stays shown and
 * {@link OnRefreshListener#onRefresh()} is called; {@link #setRefreshing(boolean) setRefreshing(false)}
 * slides the child back.
 */
public class RecyclerRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 200;

    private final ProgressBar spinner;
    private final int touchSlop;
    private final int refreshDistance;
    private final int spinnerSize;

    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (64 * density);
        spinnerSize = (int) (32 * density);
        // The refresh indicator is a plain indeterminate ProgressBar that cannot be swapped,
        // unlike the published RecyclerRefreshLayout, whose default indicator is its own animated
        // refresh view and which accepts a custom one through setRefreshView.
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(INVISIBLE);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refreshing state; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        animateOffsetTo(refreshing ? refreshDistance : 0);
    }

    private View target() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != spinner) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View child = target();
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = target();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // the spinner waits just above the top edge and follows the pulled child down
        int left = (getWidth() - spinnerSize) / 2;
        spinner.layout(left, getPaddingTop() - spinnerSize, left + spinnerSize, getPaddingTop());
        applyOffset(offset);
    }

    private boolean canChildScrollUp() {
        View child = target();
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        }
        if (!isEnabled() || refreshing || target() == null || canChildScrollUp()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || target() == null) {
            return false;
        }
        // Only pointer index 0 is followed and secondary pointer events fall to default, so a
        // second finger can make the pull jump, whereas the published layout tracks the active
        // pointer id across pointer down and up events.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return !canChildScrollUp();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                }
                if (dragging) {
                    // The pull follows a fixed linear rate capped at twice the refresh distance,
                    // unlike the published layout, which maps drag distance through a replaceable
                    // drag distance converter.
                    float pulled = Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                    applyOffset(Math.min(pulled, refreshDistance * 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        animateOffsetTo(refreshDistance);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateOffsetTo(float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        View child = target();
        if (child != null) {
            child.setTranslationY(value);
        }
        // spinner centre moves from above the top edge to the middle of the pulled gap
        spinner.setTranslationY(value * (refreshDistance + spinnerSize) / (2f * refreshDistance));
        spinner.setVisibility(value > 0 || refreshing ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            applyOffset(refreshing ? refreshDistance : 0);
        }
        super.onDetachedFromWindow();
    }

    /** Called when a pull starts a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
