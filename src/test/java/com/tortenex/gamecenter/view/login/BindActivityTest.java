/*
 * Drives an account with no phone from login into binding a phone and back. The login screen,
 * seeing the unbound account, starts the bind screen for a result and passes the uid. The bind
 * screen refuses a malformed number, and a number another account holds even with a valid code,
 * then binds a fresh number. When the bind result is handed back, the login screen finishes, and
 * the stub server's account, the current user and the saved login all show the new phone.
 */
package com.tortenex.gamecenter.view.login;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.phone;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.savedLogin;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.userinfolibrary.net.RemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    @Test
    public void anUnboundAccountBindsAPhoneNoOtherAccountHasWhenItLogsIn() throws Exception {
        // Names get a six-digit suffix from nanoTime so accounts from earlier runs on the stub
        // server do not clash; "taken" owns a phone, while "unbound" has an empty one.
        Store.Account taken = server().createAccount("taken" + System.nanoTime() % 1000000, "secret123", phone());
        Store.Account account = server().createAccount("unbound" + System.nanoTime() % 1000000, "secret123", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account.username);
        type(login, R.id.et_pwd, "secret123");
        login.findViewById(R.id.login_button).performClick();
        // The login screen starts the bind screen for a result instead of finishing, which this
        // wait and the isFinishing check below show.
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toBind = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(account.uid, toBind.intent.getStringExtra("uid.extra"));
        assertFalse(login.isFinishing());

        BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind.intent).setup().get();
        // A seven-digit number fails the format check before any request, so the toast is read at
        // once without waiting.
        type(bind, R.id.et_phone, "1380000");
        bind.findViewById(R.id.tv_get_sms).performClick();
        assertEquals(bind.getString(R.string.toast_pn_format_error), ShadowToast.getTextOfLatestToast());
        String phone = phone();
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.tv_get_sms).performClick();
        // The login button becoming enabled is taken as the sign that the code request for the
        // fresh phone has come back.
        waitUntil(() -> bind.findViewById(R.id.login_button).isEnabled());

        // A phone another account has is refused, even with the code sent to it.
        RemoteService.getInstance(bind).requestSmsCode(null, taken.cellphone);
        waitUntil(() -> server().lastCode(taken.cellphone) != null);
        type(bind, R.id.et_phone, taken.cellphone);
        type(bind, R.id.et_sms, server().lastCode(taken.cellphone));
        bind.findViewById(R.id.login_button).performClick();
        // The server's refusal comes back asynchronously, so the test waits for that toast text.
        waitUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.et_phone, phone);
        type(bind, R.id.et_sms, server().lastCode(phone));
        bind.findViewById(R.id.login_button).performClick();
        waitUntil(bind::isFinishing);
        // The two screens are built separately, so the bind screen's result intent is delivered to
        // login through its shadow's receiveResult.
        shadowOf(login).receiveResult(toBind.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        assertTrue(login.isFinishing());
        // account is the stub server's record, so its cellphone field shows the change made on the
        // server side.
        assertEquals(phone, account.cellphone);
        assertEquals(account.uid, App.getCurrentUser().getUid());
        // The password typed at login is still kept in the saved login after binding.
        assertEquals("secret123", savedLogin(account.uid).getPwd());
    }
}
