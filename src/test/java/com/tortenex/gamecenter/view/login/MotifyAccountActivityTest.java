/*
 * Tests that an account first made through a third-party login, with a generated name and neither
 * password nor phone, can set a name and password once from the user screen. logInByOpenid saves
 * an openid-only login, runs App.autoLogin, and finds the uid the server gave it. The test then
 * opens MotifyAccountActivity for a result from the user screen and walks it through a malformed
 * name, mismatched passwords, a taken name and finally a good one. The openidLogin field carries
 * the uid from that helper to the @After method, which removes the saved logins.
 */
package com.tortenex.gamecenter.view.login;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static com.tortenex.gamecenter.view.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.LoginInfo;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.gamecenter.view.user.UserActivity;
import com.tortenex.userinfolibrary.net.RemoteService;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MotifyAccountActivityTest {
    /**
     * Uid of the saved third-party login; it stays null until logInByOpenid sees the server's uid
     * on it.
     */
    private String openidLogin;

    /**
     * Forgets the saved third-party login, which App.onCreate would otherwise log in again (through
     * NetService) while a later test logs in its own account.
     */
    @After
    public void forgetTheThirdPartyLogin() {
        // Both deletions run after every test, including one that failed before openidLogin was
        // set.
        LoginInfoManager.INSTANCE.deleteLogin("");
        // openidLogin is still null when the login never completed, and then that delete is
        // skipped.
        if (openidLogin != null) {
            LoginInfoManager.INSTANCE.deleteLogin(openidLogin);
        }
    }

    @Test
    public void aThirdPartyAccountSetsItsAccountNameAndPasswordOnce() throws Exception {
        Store.Account account = logInByOpenid();
        String taken = server().createAccount("taken" + System.nanoTime() % 1000000, "secret123", "").username;
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView accountText = (TextView) user.findViewById(R.id.account_text_view);
        // The account name is filled in after setup, so this wait also confirms the user screen is
        // showing this account.
        waitUntil(() -> account.username.equals(accountText.getText().toString()));
        user.findViewById(R.id.account_layout).performClick();
        // Idling the main looper lets any work queued by the click run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toSet = shadowOf(user).getNextStartedActivityForResult();
        MotifyAccountActivity set = Robolectric.buildActivity(MotifyAccountActivity.class, toSet.intent).setup().get();

        // A name that starts with a digit fails the local check, so its toast is read at once.
        type(set, R.id.new_account, "9lives");
        set.findViewById(R.id.motify_btn).performClick();
        assertEquals("新账号需字母开头长度为6到16位", ShadowToast.getTextOfLatestToast());
        type(set, R.id.new_account, taken);
        type(set, R.id.new_pw, "secret123");
        type(set, R.id.confirm_pw, "secret124");
        // Mismatched passwords are refused on the device before the name is sent, even though
        // taken is a name the server already holds.
        set.findViewById(R.id.motify_btn).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.confirm_pw, "secret123");
        set.findViewById(R.id.motify_btn).performClick();
        // Only once the passwords match does the request reach the server, whose refusal arrives
        // later.
        waitUntil(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        String name = "gamer" + System.nanoTime() % 1000000;
        type(set, R.id.new_account, name);
        set.findViewById(R.id.motify_btn).performClick();
        waitUntil(set::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(user).receiveResult(toSet.intent, Activity.RESULT_OK, shadowOf(set).getResultIntent());

        assertEquals(name, accountText.getText().toString());
        // After success the account row no longer takes clicks, so the name can be set only once.
        assertFalse(user.findViewById(R.id.account_layout).isClickable());
        assertEquals(name, account.username);
        // The server's record now holds both the new name and the password.
        assertEquals("secret123", account.password);
    }

    /**
     * Logs in through App.autoLogin with a saved third-party login: the server makes the account
     * on its first use, with a generated username and neither password nor phone.
     */
    private Store.Account logInByOpenid() throws InterruptedException {
        server();
        App app = (App) RuntimeEnvironment.getApplication();
        final Dispatcher dispatcher = RemoteService.getInstance(app).getHttpClient().dispatcher();
        // Waits for calls already in flight on RemoteService's OkHttp client to end, so only this
        // test's login is running once autoLogin starts.
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        AppPreferences.getInstance(app).setAutoLogin(true);
        // nanoTime makes the openid new, so the server makes a fresh account for it.
        final String openid = "wx" + System.nanoTime();
        LoginInfoManager.INSTANCE.saveLogin("", "", "", null, null, openid, 1);
        app.autoLogin();
        // The saved entry gains a uid only after the server replies; the wait ends once that uid
        // is also the current user's uid.
        waitUntil(() -> {
            for (LoginInfo saved : LoginInfoManager.INSTANCE.getRecentLogins()) {
                if (openid.equals(saved.getOpenid()) && !saved.getUid().isEmpty()) {
                    openidLogin = saved.getUid();
                }
            }
            return openidLogin != null && openidLogin.equals(App.getCurrentUser().getUid());
        });
        // A third-party account has no phone, so it is not bound.
        assertFalse(App.isBinded());
        return server().findByUid(openidLogin);
    }
}
