/*
 * Drives the unbind-phone flow from end to end: it logs a store account in, opens UserActivity,
 * follows the cellphone row into UnbindActivity and tries an empty code, a wrong code and then the
 * right one. Network answers arrive asynchronously, so each result is awaited with waitUntil on
 * the latest toast or on the screen finishing. server().lastCode reads the code the server
 * generated for the phone. After success the test expects the login screen to be started, the user
 * screen to finish on RESULT_OK, and both the store record and the local session to be cleared.
 */
package com.tortenex.gamecenter.view.user;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.LoginInfo;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.gamecenter.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UnbindActivityTest {

    @Test
    public void unbindsThePhoneWithTheCodeSentToItAndLogsOut() throws Exception {
        Store.Account account = TestSupport.logIn();
        String phone = account.cellphone;
        UserActivity user = UserActivityTest.open(account);
        UserActivityTest.click(user, R.id.cellPhone_layout);
        // Popping the started intent builds UnbindActivity from the exact extras the user screen
        // sent. The same intent is needed again when the result is fed back.
        ShadowActivity.IntentForResult toUnbind = shadowOf(user).getNextStartedActivityForResult();
        UnbindActivity unbind = Robolectric.buildActivity(UnbindActivity.class, toUnbind.intent).setup().get();
        TextView code = (TextView) unbind.findViewById(R.id.code_edit);

        unbind.findViewById(R.id.motify_btn).performClick();
        // Asserted at once with no wait, so the empty-code check must run synchronously on the
        // click.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        unbind.findViewById(R.id.send_code).performClick();
        // Once this toast shows, the server holds a code for the phone that lastCode can read.
        waitUntil(() -> unbind.getString(R.string.toast_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        // Always types a code that differs from the real one: a last code of "0000" gives "1111",
        // and any other code, such as "4821", gives "0000".
        code.setText(server().lastCode(phone).equals("0000") ? "1111" : "0000");
        confirm(unbind);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The store's record still has the phone, so a wrong code must not unbind it.
        assertEquals(phone, account.cellphone);

        code.setText(server().lastCode(phone));
        confirm(unbind);
        waitUntil(unbind::isFinishing);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());
        // Hands RESULT_OK back under the original request intent, as Android would when the unbind
        // screen finishes.
        shadowOf(user).receiveResult(toUnbind.intent, Activity.RESULT_OK, null);
        assertTrue(user.isFinishing());

        // The store clears the phone to an empty string, and no saved recent login may keep the
        // account's uid.
        assertEquals("", account.cellphone);
        assertFalse(App.isBinded());
        assertEquals("", App.getCurrentUser().getUid());
        for (LoginInfo saved : LoginInfoManager.INSTANCE.getRecentLogins()) {
            assertFalse(account.uid.equals(saved.getUid()));
        }
    }

    /**
     * Submits the code and answers the warning dialog with its OK button.
     */
    private static void confirm(UnbindActivity unbind) {
        unbind.findViewById(R.id.motify_btn).performClick();
        // Relies on the submit click having shown the warning dialog already, since
        // getLatestDialog returns whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }
}
