/*
 * Walks the category screen against the stub server. The test waits until all category and tag
 * texts show, taps the tag 角色扮演 and builds Classify2TagActivity from the intent that tap queued.
 * The tag page lists games page by page: the first page holds two games and one onLoadMore adds a
 * third. A further onLoadMore only shows the no-more toast. The tall-screen qualifier gives the
 * lists room to lay out the rows that the text searches look for.
 */
package com.tortenex.gamecenter.view.detail;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.texts;
import static com.tortenex.gamecenter.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClassifyActivityTest {

    /**
     * Settles until every expected text appears among the texts under the view. Extra texts do not
     * matter.
     */
    private static void waitForTexts(final View view, final String... expected) throws InterruptedException {
        settle(() -> texts(view).containsAll(Arrays.asList(expected)));
    }

    @Test
    public void categoriesShowTheirTagsAndATagListsItsGamesPageByPage() throws Exception {
        server();
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        View categories = classify.findViewById(R.id.classify_list);
        waitForTexts(categories, "热门分类", "角色扮演", "动作", "休闲策略", "策略", "休闲");

        withText(categories, "角色扮演").performClick();
        Intent tag = shadowOf(classify).getNextStartedActivity();
        assertEquals(Classify2TagActivity.class.getName(), tag.getComponent().getClassName());
        Classify2TagActivity games = Robolectric.buildActivity(Classify2TagActivity.class, tag).setup().get();
        // The tag page's title is the tag that was tapped.
        assertEquals("角色扮演", ((TextView) games.findViewById(R.id.title_text_view)).getText().toString());
        View list = games.findViewById(R.id.lv_samecategory);
        waitForTexts(list, "星海远征", "剑影江湖");
        // The first page stops before 仙剑奇缘, which proves that paging is in effect.
        assertFalse(texts(list).contains("仙剑奇缘"));

        games.onLoadMore();
        waitForTexts(list, "星海远征", "剑影江湖", "仙剑奇缘");
        // 萌宠消消乐 never joins this tag's list, even after the second page.
        assertFalse(texts(list).contains("萌宠消消乐"));
        games.onLoadMore();
        // This toast is checked without waiting, so the end of the list is already known from the
        // second page's reply.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }
}
