/*
 * Checks that RecommendGameActivity groups its games under month headers with the newer month
 * first, and that it leaves out a game whose online date is still ahead. It also checks that
 * tapping the first game of the first month starts GameDetail2Activity with that game's id. The
 * h1600dp qualifier makes the screen tall enough for every row to be laid out as a child, which
 * texts(list) and getChildAt read.
 */
package com.tortenex.gamecenter.view.detail;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortenex.gamecenter.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RecommendGameActivityTest {

    @Test
    public void gamesOnlineAreGroupedByMonthNewestFirstAndOpenTheirDetail() throws Exception {
        server();
        RecommendGameActivity activity = Robolectric.buildActivity(RecommendGameActivity.class).setup().get();
        final View list = activity.findViewById(R.id.recommend_list);
        // The older month's header appearing is the wait's condition for the list having bound all
        // of its rows.
        settle(() -> texts(list).contains("2017-02"));
        List<String> texts = texts(list);
        // The chain of indexOf comparisons fixes the whole order: newer header, its two games,
        // older header, its one game.
        assertTrue(texts.toString(), texts.indexOf("2017-03") < texts.indexOf("暗影猎手")
                && texts.indexOf("暗影猎手") < texts.indexOf("极速飞车")
                && texts.indexOf("极速飞车") < texts.indexOf("2017-02")
                && texts.indexOf("2017-02") < texts.indexOf("萌宠消消乐"));
        // not online before 2099
        assertFalse(texts.contains("三国奇谋"));

        // The outer list's first child is the newest month, and each month row holds its own
        // game_info_list, whose first child is the game expected as id 1006.
        RecyclerView firstMonth = (RecyclerView) ((RecyclerView) list).getChildAt(0).findViewById(R.id.game_info_list);
        firstMonth.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetail2Activity.class.getName(), detail.getComponent().getClassName());
        // The id travels as the "gameid" string extra.
        assertEquals("1006", detail.getStringExtra("gameid"));
    }
}
