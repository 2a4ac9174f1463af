package com.tortenex.gamecenter.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the side pages of a pager: the centred page is at full size, a page one position away at
 * MIN_SCALE.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
