/*
 * Logs in, opens IssueListActivity and switches to the user's own issues, which start empty. It
 * files an issue through Issues.file, which bypasses the create screen, so the test posts
 * IssueCreateSuccessEvent by hand. It then waits for the list to show one row and checks that
 * row's content and state text. Clicking the row must open IssueDetailActivity with the issue's
 * qid. Finally it posts the event again and destroys the screen before that reload can answer.
 */
package com.tortenex.gamecenter.view.service;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.bean.event.IssueCreateSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IssueListFragmentTest {

    @Test
    public void myIssuesShowTheUsersIssuesOnceFiledAndOpenOne() throws Exception {
        TestSupport.logIn();
        ActivityController<IssueListActivity> controller = Robolectric.buildActivity(IssueListActivity.class).setup();
        IssueListActivity activity = controller.get();
        activity.findViewById(R.id.tv_my_issue).performClick();
        waitUntil(() -> TestSupport.texts(activity.getWindow().getDecorView()).contains("您尚未提交过问题"));

        // Filing an issue posts IssueCreateSuccessEvent, on which the list reloads.
        String qid = Issues.file(activity, "游戏登录后闪退", 2, "");
        EventBus.getDefault().post(new IssueCreateSuccessEvent());
        ListView list = (ListView) activity.findViewById(R.id.lv_issue_list);
        waitUntil(() -> issues(list).getCount() == 1);
        // The row is built straight from the adapter with no convert view, so the test does not
        // depend on the ListView having laid out its children.
        View row = issues(list).getView(0, null, list);
        assertEquals("游戏登录后闪退", ((TextView) row.findViewById(R.id.tv_issue_content)).getText().toString());
        assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_issue_state)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, IssueDetailActivity.class), detail.getComponent());
        // The qid passed on must be the one Issues.file read back from the server, linking the
        // list row to the filed issue.
        assertEquals(qid, detail.getStringExtra("qid_extra"));

        // Left while the list reloads: the reply comes after the fragment's views are unbound.
        EventBus.getDefault().post(new IssueCreateSuccessEvent());
        controller.destroy();
        TestSupport.replied();
    }

    /**
     * The cast shows the ListView wraps its adapter for header or footer views; the wrapped
     * adapter counts only issue rows, so a count of 1 is the one filed issue and not a header.
     */
    private static ListAdapter issues(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
