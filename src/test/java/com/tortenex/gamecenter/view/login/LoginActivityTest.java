/*
 * Tests the login screen's password and SMS modes against the stub server. It also holds static
 * helpers that the other login tests import: phone for a fresh number, savedLogin to find a stored
 * login by uid, and type to set a field's text. Each test makes its own account with a
 * nanoTime-suffixed name, builds a LoginActivity, fills in fields and clicks login, then waits for
 * the screen to finish or for the expected toast.
 */
package com.tortenex.gamecenter.view.login;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.LoginInfo;
import com.tortenex.gamecenter.util.LoginInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        Store.Account account = server().createAccount("pwdlogin" + System.nanoTime() % 1000000, "secret123", phone());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, account.username);
        type(activity, R.id.et_pwd, "secret123");
        activity.findViewById(R.id.login_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(account.uid, App.getCurrentUser().getUid());
        // The account was made with a phone, so this login counts as bound.
        assertTrue(App.isBinded());
        assertEquals("secret123", savedLogin(account.uid).getPwd());
    }

    @Test
    public void logsInWithPhoneAndTheSmsCodeTheServerIssued() throws Exception {
        Store.Account account = server().createAccount("smslogin" + System.nanoTime() % 1000000, "secret123", phone());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // SMS mode is chosen before et_phone and et_sms are typed into.
        activity.findViewById(R.id.tv_switch_sms).performClick();
        type(activity, R.id.et_phone, account.cellphone);
        activity.findViewById(R.id.tv_get_sms).performClick();
        // The server has issued a code only once the success toast shows, so lastCode is read
        // after this wait.
        waitUntil(() -> activity.getString(R.string.toast_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_sms, server().lastCode(account.cellphone));
        activity.findViewById(R.id.login_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(account.uid, App.getCurrentUser().getUid());
        // In SMS mode the saved login keeps the code used, read back through getSms.
        assertEquals(server().lastCode(account.cellphone), savedLogin(account.uid).getSms());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndWrongCode() throws Exception {
        Store.Account account = server().createAccount("badlogin" + System.nanoTime() % 1000000, "secret123", phone());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the name-empty toast is expected, so the name is checked first;
        // each later step changes one field to reach the next message.
        type(activity, R.id.et_account, "");
        type(activity, R.id.et_pwd, "");
        assertLoginToast(activity, activity.getString(R.string.toast_name_empty));
        type(activity, R.id.et_account, account.username);
        assertLoginToast(activity, activity.getString(R.string.toast_pwd_empty));
        type(activity, R.id.et_pwd, "wrong1234");
        assertLoginToast(activity, "密码错误");
        // Prefixing "nobody" gives a name the server holds no account for.
        type(activity, R.id.et_account, "nobody" + account.username);
        assertLoginToast(activity, "账号不存在");

        activity.findViewById(R.id.tv_switch_sms).performClick();
        // Four digits fail the phone format check on the device, so the toast is read without
        // waiting.
        type(activity, R.id.et_phone, "1234");
        activity.findViewById(R.id.tv_get_sms).performClick();
        assertEquals(activity.getString(R.string.toast_pn_format_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, account.cellphone);
        // A three-digit code fails the local format check before any login request is sent.
        type(activity, R.id.et_sms, "123");
        assertLoginToast(activity, activity.getString(R.string.toast_sms_format_error));
        activity.findViewById(R.id.tv_get_sms).performClick();
        waitUntil(() -> activity.getString(R.string.toast_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        String code = server().lastCode(account.cellphone);
        // Picks a code sure to differ from the issued one: "1111" if the server issued "0000",
        // otherwise "0000".
        type(activity, R.id.et_sms, code.equals("0000") ? "1111" : "0000");
        assertLoginToast(activity, "验证码错误");
        // None of the refusals above finishes the screen.
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds "137" plus the last eight decimal digits of nanoTime, zero-padded, for an
     * eleven-digit number; for example, nanoTime 12345678901234 % 100000000 = 78901234 gives
     * "13778901234".
     */
    static String phone() {
        return String.format("137%08d", System.nanoTime() % 100000000L);
    }

    /**
     * The login saved on the device for the uid.
     */
    static LoginInfo savedLogin(String uid) {
        // Walks the recent logins in the order LoginInfoManager returns them and returns the first
        // one whose uid matches.
        for (LoginInfo saved : LoginInfoManager.INSTANCE.getRecentLogins()) {
            if (saved.getUid().equals(uid)) {
                return saved;
            }
        }
        // A missing entry fails the calling test with an AssertionError instead of returning null.
        throw new AssertionError("no saved login of " + uid);
    }

    /**
     * Only sets the text of the TextView (or EditText) with that id; it does not click or submit
     * anything.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void assertLoginToast(LoginActivity activity, String toast) throws InterruptedException {
        // Clears earlier toasts first, so the wait below can only see the toast this click
        // produces.
        ShadowToast.reset();
        activity.findViewById(R.id.login_button).performClick();
        // Local checks show their toast at once and server refusals show theirs later; waiting for
        // any toast covers both.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
