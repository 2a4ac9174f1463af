/*
 * Checks the H5 search screen. A search that matches one game lists it, and a tap on its card
 * starts a page carrying that game's id. A search with no match empties the list and leaves a
 * recommendation strip whose games open the H5 detail screen. Both searches run on one screen and
 * one adapter, so the second search's results replace the first's.
 */
package com.tortenex.gamecenter.view.h5game;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchH5gameActivityTest {

    @Test
    public void findsGamesByNameAndRecommendsOthersToOpenWhenNoneIsFound() throws Exception {
        TestSupport.logIn();
        final SearchH5gameActivity screen = Robolectric.buildActivity(SearchH5gameActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_search_h5game);
        // The list wraps its adapter to hold header or footer views, so counts and rows are read
        // through getWrappedAdapter.
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        ((EditText) screen.findViewById(R.id.search_et)).setText("农场");
        screen.findViewById(R.id.search_btn).performClick();
        // Results come back after the click returns, so the test waits until exactly one row is
        // listed.
        waitUntil(() -> adapter.getWrappedAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row for position 0 only to read it; it
        // is not the row the list shows.
        TextView name = (TextView) adapter.getWrappedAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        assertEquals("小小农场", name.getText().toString());
        adapter.getWrappedAdapter().getView(0, null, list).findViewById(R.id.card_view).performClick();
        // The started intent carries the game id under the "gameid" extra.
        assertEquals("2002", shadowOf(screen).getNextStartedActivity().getStringExtra("gameid"));

        ((EditText) screen.findViewById(R.id.search_et)).setText("象棋");
        screen.findViewById(R.id.search_btn).performClick();
        // A name with no match must clear the earlier row, leaving a count of zero.
        waitUntil(() -> adapter.getWrappedAdapter().getCount() == 0);
        final View recommended = screen.findViewById(R.id.rv_page_recommend);
        // settle waits until the recommendation strip's texts include the game name, so the tap
        // below finds it.
        TestSupport.settle(() -> TestSupport.texts(recommended).contains("指尖围棋"));
        // a recommended game opens its H5 detail page
        TestSupport.tap(recommended, "指尖围棋");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5gameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("gameid"));
    }
}
