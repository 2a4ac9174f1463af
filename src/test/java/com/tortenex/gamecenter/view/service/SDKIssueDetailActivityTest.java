/*
 * Files an issue for the logged-in user, then builds the implicit intent an SDK would send,
 * carrying the qid and uid as extras. It checks that the package manager resolves the action to
 * SDKIssueDetailActivity. It then opens that screen with the resolved component and waits for the
 * two thread rows. Clicking the state button must finish the screen with the thank-you toast and
 * leave the issue in state 2 on the server.
 */
package com.tortenex.gamecenter.view.service;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKIssueDetailActivityTest {

    @Test
    public void theSdksIntentActionOpensTheUsersIssueWhichCloses() throws Exception {
        String uid = TestSupport.logIn().uid;
        Application app = RuntimeEnvironment.getApplication();
        String qid = Issues.file(app, "充值未到账", 1, "");
        Intent intent = new Intent("com.tortenex.gamecenter.ISSUE_FOR_SDK").putExtra("SDK_QID", qid)
                .putExtra("SDK_UID", uid);
        // resolveActivity returns null when no activity handles the action, so a missing manifest
        // entry shows up here as a NullPointerException.
        ComponentName target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName();
        assertEquals(new ComponentName(app, SDKIssueDetailActivity.class), target);

        ActivityController<SDKIssueDetailActivity> controller = Robolectric.buildActivity(SDKIssueDetailActivity.class,
                intent.setComponent(target)).setup();
        SDKIssueDetailActivity activity = controller.get();
        RecyclerView thread = (RecyclerView) activity.findViewById(R.id.issue_detail);
        waitUntil(() -> thread.getChildCount() == 2);
        activity.findViewById(R.id.tv_state).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The closed state is read back from the server through Issues.detail, not from the
        // screen, so the close must really have been submitted.
        assertEquals(2, Issues.detail(app, qid).getQ_state());
        controller.destroy();
    }
}
