// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): not served by Maven Central; implements only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Add with RecyclerView.addOnItemTouchListener: reports taps on data rows with the row's item
 * view and data position.
 */
public abstract class OnItemClickListener extends ItemTapListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent e) {
        onSimpleItemClick(adapter, holder.itemView, position);
    }
}
