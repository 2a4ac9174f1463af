// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): not served by Maven Central; implements only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Watches the touches a RecyclerView receives (without consuming them) and reports single taps on
 * data rows of a {@link BaseQuickAdapter}.
 */
abstract class ItemTapListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;
    private RecyclerView recyclerView;

    /** A tap on a data row; position excludes the header row. */
    abstract void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent e);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatchTap(event);
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatchTap(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position >= 0 && position < adapter.getData().size()) {
            onTap(adapter, (BaseViewHolder) holder, position, e);
        }
    }

    /** Whether the screen point of the event lies inside the shown view. */
    static boolean hit(View view, MotionEvent e) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
