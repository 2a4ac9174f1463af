/*
 * Two Robolectric tests of the issue thread screen against the test server. The first files a
 * type-2 issue with one PNG through Issues.file and opens its thread. It then files a follow-up
 * with two pictures through CreateNewIssueActivity and checks that the adapter grows and that a
 * reused row shows both pictures. It closes the issue from the state button and reopens it to
 * check that the button layout is gone. The second opens an unknown qid and checks that the
 * server's refusal is toasted while the screen stays open and empty.
 */
package com.tortenex.gamecenter.view.service;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.view.service.adapter.IssueDetailAdapter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IssueDetailActivityTest {

    @Test
    public void theThreadTakesAFollowUpAndTheIssueCloses() throws Exception {
        TestSupport.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // ImageIO writes a real 32x24 PNG, so the upload and the thumbnail get a file that decodes
        // as an image rather than an empty temp file.
        File image = File.createTempFile("issue", ".png");
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", image);
        String qid = Issues.file(app, "无法领取礼包", 2, image.getPath());
        ActivityController<IssueDetailActivity> controller = Robolectric.buildActivity(IssueDetailActivity.class,
                IssueDetailActivity.createIntent(app, qid)).setup();
        IssueDetailActivity activity = controller.get();
        RecyclerView thread = (RecyclerView) activity.findViewById(R.id.issue_detail);
        // Two rows: the filed question and the server's first reply, read back on the next two
        // lines.
        waitUntil(() -> thread.getChildCount() == 2);
        assertEquals("无法领取礼包", text(thread.getChildAt(0), R.id.tv_ask_content));
        assertEquals(View.VISIBLE, thread.getChildAt(0).findViewById(R.id.layout_imgs).getVisibility());
        assertEquals("您好，游戏问题已收到，我们已转交游戏运营处理。", text(thread.getChildAt(1), R.id.tv_answer_content));

        // A follow-up keeps the issue's type, and the thread reloads once it is filed.
        activity.findViewById(R.id.tv_new_issue).performClick();
        // The follow-up screen is started for a result; Robolectric only records that start, so
        // the test builds CreateNewIssueActivity from the recorded intent itself.
        Intent followUp = shadowOf(activity).getNextStartedActivityForResult().intent;
        CreateNewIssueActivity create = Robolectric.buildActivity(CreateNewIssueActivity.class, followUp).setup().get();
        Spinner type = (Spinner) create.findViewById(R.id.sp_type);
        assertFalse(type.isEnabled());
        // The issue was filed with type 2 and the locked spinner sits at position 3 for it, so
        // this pins the type-to-position mapping that CreateNewIssueActivity uses.
        assertEquals(3, type.getSelectedItemPosition());
        ((EditText) create.findViewById(R.id.et_content)).setText("重新登录后仍然领取失败");
        // The picture result is delivered twice with request code 2, filling the first and then
        // the second picture slot; the wait below checks that the second slot became visible.
        for (int i = 0; i < 2; i++) {
            create.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("picture.result", image.getPath()));
        }
        waitUntil(() -> create.findViewById(R.id.layout_img2).getVisibility() == View.VISIBLE);
        create.findViewById(R.id.btn_submit).performClick();
        IssueDetailAdapter adapter = (IssueDetailAdapter) thread.getAdapter();
        // Polls the adapter rather than the RecyclerView's children, since the item count changes
        // as soon as the reloaded thread is set, before any layout pass.
        waitUntil(() -> adapter.getItemCount() == 4);
        // Item 2 follows the question and its reply, so it is the follow-up just submitted.
        assertEquals("重新登录后仍然领取失败", adapter.getItem(2).getIssueDetailBean().getContent());
        // A row that showed the first message's one picture, bound anew to the follow-up's two.
        BaseViewHolder row = adapter.createViewHolder(thread, 1);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.getView(R.id.iv_img2).getVisibility());

        // Clicking the state button closes the issue; the screen finishes and shows the thank-you
        // toast.
        activity.findViewById(R.id.tv_state).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        ActivityController<IssueDetailActivity> closed = Robolectric.buildActivity(IssueDetailActivity.class,
                IssueDetailActivity.createIntent(app, qid)).setup();
        // A closed issue reopened from the server hides its button layout, so no further follow-up
        // can be started from it.
        waitUntil(() -> closed.get().findViewById(R.id.btn_layout).getVisibility() == View.GONE);
        // Left while the closed issue reloads: the reply comes after the views are unbound.
        closed.get().onRefresh();
        closed.destroy();
        TestSupport.replied();
    }

    @Test
    public void anIssueThatDoesNotExistIsRefused() throws Exception {
        TestSupport.logIn();
        ActivityController<IssueDetailActivity> controller = Robolectric.buildActivity(IssueDetailActivity.class,
                IssueDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "999999")).setup();
        IssueDetailActivity activity = controller.get();
        // The refusal arrives asynchronously, so the test polls for the toast text rather than
        // reading it right after setup.
        waitUntil(() -> "问题不存在或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal: the screen stays, unlike for a missing id, which it checks itself.
        assertFalse(activity.isFinishing());
        // No rows are bound for a refused id.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.issue_detail)).getChildCount());
        controller.destroy();
    }

    /**
     * Reads the text of the TextView with the given id inside one thread row; it throws
     * ClassCastException if that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
