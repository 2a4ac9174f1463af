/*
 * Logs in, opens IssueListActivity and checks the FAQ tab against the test server. It waits for
 * exactly two FAQ rows and checks the first question's text. Clicking that row must start
 * WebActivity with the answer's url and title extras. The test then waits for the issues tab's
 * empty-state text before destroying the screen, so that tab's reply has already arrived by
 * teardown.
 */
package com.tortenex.gamecenter.view.service;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FAQFragmentTest {

    @Test
    public void faqListsTheServersQuestionsAndOpensAnAnswer() throws Exception {
        TestSupport.logIn();
        ActivityController<IssueListActivity> controller = Robolectric.buildActivity(IssueListActivity.class).setup();
        IssueListActivity activity = controller.get();
        // The null check comes first because the FAQ list may not be inflated yet when polling
        // starts; without it the cast and getChildCount would throw instead of waiting.
        waitUntil(() -> activity.findViewById(R.id.rv_faq) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_faq)).getChildCount() == 2);
        RecyclerView faq = (RecyclerView) activity.findViewById(R.id.rv_faq);
        TextView first = (TextView) faq.getChildAt(0);
        assertEquals("忘记密码怎么办？", first.getText().toString());

        first.performClick();
        // getNextStartedActivity removes the intent the click started; if the click started
        // nothing it returns null and getComponent on the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, WebActivity.class), answer.getComponent());
        assertEquals("http://api.gamecenter.example/faq/1.html", answer.getStringExtra("url.extra"));
        assertEquals("问题详情", answer.getStringExtra("title.extra"));
        // The issues tab loads too; its reply must not reach the screen once it is gone.
        waitUntil(() -> TestSupport.texts(activity.getWindow().getDecorView()).contains("您尚未提交过问题"));
        controller.destroy();
    }
}
