/*
 * Checks that H5GameListActivity shows its H5专区 title and lists two H5 games, and that tapping the
 * second game's card starts an activity with that game's id in the gameid extra.
 */
package com.tortenex.gamecenter.view.h5game;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class H5GameListActivityTest {

    @Test
    public void listsTheH5GamesAndOpensAGamesDetail() throws Exception {
        TestSupport.server();
        H5GameListActivity screen = Robolectric.buildActivity(H5GameListActivity.class).setup().get();
        assertEquals("H5专区", ((TextView) screen.findViewById(R.id.title_text_view)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.h5_game_list);
        // The list's adapter is a HeaderViewListAdapter, so counts come from the wrapped adapter
        // and leave out headers and footers.
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getWrappedAdapter().getCount() == 2);

        // getView(1, null, list) inflates a fresh row for position 1 instead of reading a laid-out
        // child.
        TextView second = (TextView) adapter.getWrappedAdapter().getView(1, null, list).findViewById(R.id.tv_content);
        assertEquals("小小农场", second.getText().toString());
        // A second fresh row is made for the click, so the tap reaches the listener that getView
        // sets on the card.
        adapter.getWrappedAdapter().getView(1, null, list).findViewById(R.id.card_view).performClick();
        assertEquals("2002", shadowOf(screen).getNextStartedActivity().getStringExtra("gameid"));
    }
}
