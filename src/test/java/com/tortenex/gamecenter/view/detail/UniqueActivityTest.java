/*
 * Checks that UniqueActivity pages its featured games. The first page shows two named games but
 * not 萌宠消消乐, and one onLoadMore brings the rest. A further onLoadMore after the last page only
 * shows the toast 没有更多了.
 */
package com.tortenex.gamecenter.view.detail;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tortenex.gamecenter.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UniqueActivityTest {

    @Test
    public void featuredGamesComePageByPageUntilTheLast() throws Exception {
        server();
        UniqueActivity activity = Robolectric.buildActivity(UniqueActivity.class).setup().get();
        final View list = activity.findViewById(R.id.lv_samecategory);
        // 萌宠消消乐 being absent here shows that the first page stopped short of it.
        settle(() -> texts(list).contains("剑影江湖"));
        assertTrue(texts(list).contains("星海远征"));
        assertFalse(texts(list).contains("萌宠消消乐"));

        activity.onLoadMore();
        settle(() -> texts(list).contains("极速飞车") && texts(list).contains("萌宠消消乐"));
        // No wait follows, so the toast must already be shown when onLoadMore returns.
        activity.onLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }
}
