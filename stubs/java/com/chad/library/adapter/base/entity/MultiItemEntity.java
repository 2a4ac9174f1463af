// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): not served by Maven Central; implements only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}. */
public interface MultiItemEntity {
    /** The view type; selects the layout registered with addItemType. */
    int getItemType();
}
