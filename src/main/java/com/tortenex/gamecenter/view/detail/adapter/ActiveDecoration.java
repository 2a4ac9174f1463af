package com.tortenex.gamecenter.view.detail.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortenex.gamecenter.util.DensityUtil;

/**
 * Spacing of the activity list: a 10 dp gap below each card and 10 dp at its sides.
 */
public class ActiveDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = DensityUtil.dpToPx(view.getContext(), 10);
        outRect.set(space, 0, space, space);
    }
}
