/*
 * Follows a new user from the login screen through registration to the phone binding that login
 * starts next, because the new account has no phone. On the way, the agreement screen is opened
 * and a short password is refused. Each screen is built from the intent the previous one started,
 * and each result is fed back to login through its shadow. At the end, the stub server's account
 * and App's current user both carry the bound phone.
 */
package com.tortenex.gamecenter.view.login;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.phone;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.view.protocol.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registersANewAccountThenBindsThePhoneItMustHave() throws Exception {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();

        register.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is only built, to see that it sets up from that intent without
        // throwing.
        Robolectric.buildActivity(ProtocolActivity.class, agreement).setup();

        String name = "newbie" + System.nanoTime() % 1000000;
        type(register, R.id.et_account, name);
        type(register, R.id.et_pwd, "short");
        // The agreement box is ticked before register is clicked, so the refusal that follows
        // comes from the password length.
        register.findViewById(R.id.cb_register).performClick();
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("密码长度需8到12位", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pwd, "secret123");
        register.findViewById(R.id.register_btn).performClick();
        waitUntil(register::isFinishing);
        Store.Account account = server().findByName(name);
        // A fresh registration stores an empty phone, which is why binding has to follow.
        assertEquals("", account.cellphone);
        // Handing back the register result is what makes login start the bind screen read below.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());

        ShadowActivity.IntentForResult toBind = shadowOf(login).getNextStartedActivityForResult();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind.intent).setup().get();
        String phone = phone();
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.tv_get_sms).performClick();
        // The login button becoming enabled marks the code request for the new phone as answered,
        // so lastCode has a value.
        waitUntil(() -> bind.findViewById(R.id.login_button).isEnabled());
        type(bind, R.id.et_sms, server().lastCode(phone));
        bind.findViewById(R.id.login_button).performClick();
        waitUntil(bind::isFinishing);
        shadowOf(login).receiveResult(toBind.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        // Login finishes only once the bind result has been delivered.
        assertTrue(login.isFinishing());
        assertEquals(phone, account.cellphone);
        assertEquals(account.uid, App.getCurrentUser().getUid());
        assertEquals(phone, App.getCurrentUser().getCellphone());
        assertTrue(App.isBinded());
    }
}
