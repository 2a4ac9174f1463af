/*
 * Checks that App.autoLogin logs in a saved account whether the saved login holds a password or an
 * SMS code. The first account is saved with a password and logged in through TestSupport.logIn.
 * The second is created straight in the server's store. A code is requested for it through
 * RemoteService, read back with store.lastCode and saved in place of a password before autoLogin
 * runs again. Every wait runs the main looper through waitUntil.
 */
package com.tortenex.gamecenter.app;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AppAutoLoginTest {

    @Test
    public void autoLoginLogsTheSavedAccountInWithItsPasswordOrSmsCode() throws Exception {
        // TestSupport.logIn saves a login with its password and logs it in through App.autoLogin.
        final Store.Account byPassword = TestSupport.logIn();
        Store store = TestSupport.server();
        App app = (App) RuntimeEnvironment.getApplication();
        // The token comes from the server for this very account, and isBinded holds because
        // logIn() gives the account a phone.
        assertEquals(byPassword.token, App.getCurrentUser().getToken());
        assertTrue(App.isBinded());

        // No SMS is sent: the code the server issued is read from its store.
        final Store.Account bySms = store.createAccount("autologin02", "secret456", "13800000022");
        // A one-element array lets the anonymous callback hand its result out; waitUntil polls it.
        final CodeEntity[] issued = new CodeEntity[1];
        RemoteService.getInstance(app).requestSmsCode(new KResponse.SimpleKResponse<CodeEntity>() {
            @Override
            public void onSuccess(CodeEntity result) {
                issued[0] = result;
            }
        }, bySms.cellphone);
        waitUntil(() -> issued[0] != null);
        // Null as the password with the issued code beside it makes this the SMS-code form of a
        // saved login.
        LoginInfoManager.INSTANCE.saveLogin(bySms.uid, bySms.cellphone, bySms.username,
                null, store.lastCode(bySms.cellphone), "", 1);
        app.autoLogin();
        // The current user's uid moving from the password account to this one is the proof of the
        // second login.
        waitUntil(() -> bySms.uid.equals(App.getCurrentUser().getUid()));
    }
}
