// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): not served by Maven Central; implements only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Add with RecyclerView.addOnItemTouchListener: reports taps on child views registered with
 * {@link BaseViewHolder#addOnClickListener(int)}, with that child view and the data position.
 */
public abstract class OnItemChildClickListener extends ItemTapListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent e) {
        // the innermost (smallest) registered view under the tap wins
        View target = null;
        for (Integer id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (hit(child, e) && (target == null
                    || (long) child.getWidth() * child.getHeight() < (long) target.getWidth() * target.getHeight())) {
                target = child;
            }
        }
        if (target != null) {
            onSimpleItemChildClick(adapter, target, position);
        }
    }
}
