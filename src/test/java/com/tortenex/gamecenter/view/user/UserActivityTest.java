/*
 * Edits the nickname and gender through UserActivity and checks that a freshly opened screen shows
 * them. The nickname screen is built from the intent the user screen started, and its result
 * intent is passed back with receiveResult. The gender is chosen by checking a row of the dialog's
 * list and dismissing the dialog. Saving finishes the screen, while the success toast arrives
 * later. open, click and text are package-visible so that UnbindActivityTest can reuse them.
 */
package com.tortenex.gamecenter.view.user;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.view.login.MotifyNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void editsNicknameAndGenderAndSeesThemAfterAReload() throws Exception {
        Store.Account account = TestSupport.logIn();
        UserActivity user = open(account);
        String phone = account.cellphone;
        // The masked number keeps the first three digits and everything from index 7. For example,
        // "13800000031" gives "138" + "****" + "0031". A phone shorter than seven characters would
        // make substring throw.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(user, R.id.cellPhone_text_view));

        click(user, R.id.nickname_layout);
        ShadowActivity.IntentForResult toNickname = shadowOf(user).getNextStartedActivityForResult();
        MotifyNickNameActivity nickname = Robolectric.buildActivity(MotifyNickNameActivity.class, toNickname.intent).setup().get();
        ((TextView) nickname.findViewById(R.id.nickname_edit_text)).setText("");
        // An empty nickname must be refused with a toast. This check is synchronous, so no wait is
        // needed.
        click(nickname, R.id.motify_btn);
        assertEquals("还没填写昵称喔", ShadowToast.getTextOfLatestToast());
        ((TextView) nickname.findViewById(R.id.nickname_edit_text)).setText("小鱼");
        click(nickname, R.id.motify_btn);
        // Feeds the nickname screen's result intent back, as Android would once that screen
        // finishes.
        shadowOf(user).receiveResult(toNickname.intent, Activity.RESULT_OK, shadowOf(nickname).getResultIntent());

        click(user, R.id.gender_layout);
        Dialog genders = ShadowDialog.getLatestDialog();
        ListView list = listIn(genders.getWindow().getDecorView());
        // Row 1 is the row expected to show 女. The label is only read after the dismissal and a
        // looper pass, so whatever reacts to the dismissal has run by then.
        list.setItemChecked(1, true);
        genders.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(user, R.id.gender_text_view));
        click(user, R.id.save_text_view);
        // Save finishes the screen at once. The server's answer comes later, so its toast is
        // polled.
        assertTrue(user.isFinishing());
        waitUntil(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小鱼", App.getCurrentUser().getUsernick());

        // A new screen instance has to load the values again, which shows they were stored and not
        // just left in the old views.
        UserActivity reloaded = open(account);
        assertEquals("小鱼", text(reloaded, R.id.nickname_text_view));
        assertEquals("女", text(reloaded, R.id.gender_text_view));
    }

    /**
     * Builds UserActivity with no intent and returns it once the account row shows the username,
     * meaning the profile load has completed.
     */
    static UserActivity open(Store.Account account) throws InterruptedException {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitUntil(() -> account.username.equals(text(user, R.id.account_text_view)));
        return user;
    }

    /**
     * Clicks a view whose listener ButterKnife's @OnClick set: it takes one click per main-looper
     * pass, so the looper runs after it.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none. A leaf that is not a ViewGroup skips the loop, because the loop condition checks
     * the type first.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Assumes the view is a TextView; any other view type makes the cast throw ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
