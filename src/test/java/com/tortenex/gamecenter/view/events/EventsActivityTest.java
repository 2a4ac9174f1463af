/*
 * Checks that EventsActivity lists three events, and that one bound event row shows its title and
 * its date range. Tapping that row starts WebActivity with the event's page in the url.extra
 * extra.
 */
package com.tortenex.gamecenter.view.events;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Test
    public void listsTheEventsAndOpensOnesPage() throws Exception {
        TestSupport.server();
        EventsActivity screen = Robolectric.buildActivity(EventsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_events);
        // The adapter's count reaching three is the wait's condition for the events having come.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A view holder of type 0 is created and bound to position 1 by hand, so the check does
        // not depend on which rows are laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("代金券商城开业，全场8折", ((TextView) row.itemView.findViewById(R.id.tv_event_title)).getText().toString());
        assertEquals("2017-03-01 至 2017-12-31", ((TextView) row.itemView.findViewById(R.id.tv_event_time)).getText().toString());

        row.itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Position 1 is the second event, and its page path ends in 2.html.
        assertEquals("http://api.gamecenter.example/web/event/2.html", page.getStringExtra("url.extra"));
    }
}
