/*
 * Tests the change-password screen in its two modes. For a user with a bound phone, the change is
 * confirmed with an SMS code sent to that phone. For a user without one, it is confirmed with the
 * old password, typed into the same field that holds the phone in the other mode. Each test opens
 * the screen through open, which builds it from createIntent with the username and checks that the
 * header shows that name. The test then reads the stub server's account to see the stored password
 * change.
 */
package com.tortenex.gamecenter.view.login;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MotifyPwActivityTest {

    @Test
    public void withABoundPhoneTheNewPasswordTakesTheCodeSentToIt() throws Exception {
        Store.Account account = TestSupport.logIn();
        MotifyPwActivity screen = open(account);
        // In the phone mode the account field takes the phone number the code is sent to.
        type(screen, R.id.account, account.cellphone);
        screen.findViewById(R.id.send_code).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.code_edit, server().lastCode(account.cellphone));
        // "short" fails the local length check, so its toast is read at once without waiting.
        type(screen, R.id.pw_2, "short");
        screen.findViewById(R.id.motify_btn).performClick();
        assertEquals("密码必须为8-12位", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pw_2, "newpass123");
        screen.findViewById(R.id.motify_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass123", account.password);
    }

    @Test
    public void withoutAPhoneTheNewPasswordTakesTheOldOne() throws Exception {
        // An empty phone gives an account that is not bound, which puts the screen in the
        // old-password mode.
        Store.Account account = TestSupport.logIn("");
        assertFalse(App.isBinded());
        MotifyPwActivity screen = open(account);
        // Here the account field holds the old password, and a wrong one is tried first.
        type(screen, R.id.account, "wrong1234");
        type(screen, R.id.pw_1, "newpass123");
        type(screen, R.id.pw_2, "newpass124");
        screen.findViewById(R.id.motify_btn).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pw_2, "newpass123");
        screen.findViewById(R.id.motify_btn).performClick();
        // The old password is checked by the server, so the refusal toast is awaited and the
        // screen must stay open.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        type(screen, R.id.account, "secret123");
        screen.findViewById(R.id.motify_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("newpass123", account.password);
    }

    private static MotifyPwActivity open(Store.Account account) {
        MotifyPwActivity screen = Robolectric.buildActivity(MotifyPwActivity.class,
                MotifyPwActivity.createIntent(RuntimeEnvironment.getApplication(), account.username)).setup().get();
        // endsWith allows the header to show a label before the username.
        assertTrue(((TextView) screen.findViewById(R.id.account_text_view)).getText().toString()
                .endsWith(account.username));
        return screen;
    }
}
