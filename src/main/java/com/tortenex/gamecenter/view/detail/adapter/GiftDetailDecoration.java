package com.tortenex.gamecenter.view.detail.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortenex.gamecenter.util.DensityUtil;

/**
 * Spacing of the gift list: a 1 dp gap below each row, so the list background shows as a divider.
 */
public class GiftDetailDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DensityUtil.dpToPx(view.getContext(), 1));
    }
}
