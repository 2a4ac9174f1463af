/*
 * Defers a subclass's view setup until the fragment is first shown to the user. lazyInitView runs
 * once both the first visible hint and a created view have arrived, in either order.
 */
package com.tortenex.gamecenter.view.base;

import android.os.Bundle;
import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class LazyFragment extends SupportFragment {

    private boolean firstVisit = true;
    /**
     * 标记首次可见后是否需要在视图创建时进行懒加载初始化
     */
    private boolean pendingLazyInit = false;
    /**
     * 标记onViewCreated有没有被调用过, 没有被调用过的时候不进行lazyInitView
     */
    private boolean viewCreated = false;

    protected abstract void lazyInitView(View view);

    /**
     * pendingLazyInit is never cleared, so once the fragment has been shown, every later view
     * creation runs lazyInitView again on the new view.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        if (pendingLazyInit) {
            lazyInitView(view);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint counts; later hints, visible or not, do nothing here.
        if (isVisibleToUser && firstVisit) {
            firstVisit = false;
            pendingLazyInit = true;
            if (viewCreated) {
                lazyInitView(getView());
            }
        }
    }
}
