/*
 * Checks XListView's rows and its load-more footer. The refresh header takes row 0, so the
 * adapter's first item sits at row 1. Footer clicks call onLoadMore only while pull-load is on and
 * no load is running, and stopLoadMore ends the running load.
 */
package com.tortenex.gamecenter.custom_view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

    @Test
    public void dataStartsAtRowOneAndLoadMoreRunsOnceUntilStoppedOrDisabled() {
        Context context = RuntimeEnvironment.getApplication();
        XListView list = new XListView(context);
        final int[] loads = {0};
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Hosts read row 1 as data item 0: the refresh header is row 0.
        assertEquals("a", list.getItemAtPosition(1));

        // The footer is the last row. It is built through the adapter the list reports, which
        // wraps the ArrayAdapter.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        // The second click comes while the first load is still running, so the count stays at 1.
        footer.performClick();
        assertEquals(1, loads[0]);
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loads[0]);

        list.setPullLoadEnable(false);
        // The same footer view is clicked, but with pull-load off it no longer starts a load, and
        // the count stays at 2.
        footer.performClick();
        assertEquals(2, loads[0]);
    }
}
