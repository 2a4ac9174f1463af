package com.tortenex.gamecenter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppAutoLoginTest {

    @Test
    public void autoLoginLogsTheSavedAccountInWithItsPasswordOrSmsCode() throws Exception {
        Store store = StubServer.start().getStore();
        App app = (App) RuntimeEnvironment.getApplication();
        // App.onCreate has already run autoLogin for any login an earlier test left saved, and a
        // second call is ignored while that one is pending: let it finish first.
        final Dispatcher dispatcher = RemoteService.getInstance(app).getHttpClient().dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        final Store.Account byPassword = store.createAccount("autologin01", "secret123", "13800000021");
        LoginInfoManager.INSTANCE.saveLogin(byPassword.uid, byPassword.cellphone, byPassword.username,
                "secret123", null, "", 1);
        // AppPreferences outlives a test: an earlier test's logout may have left auto-login off.
        AppPreferences.getInstance(app).setAutoLogin(true);
        app.autoLogin();
        waitUntil(() -> byPassword.uid.equals(App.getCurrentUser().getUid()));
        assertEquals(byPassword.token, App.getCurrentUser().getToken());
        assertTrue(App.isBinded());

        // No SMS is sent: the code the server issued is read from its store.
        final Store.Account bySms = store.createAccount("autologin02", "secret456", "13800000022");
        final CodeEntity[] issued = new CodeEntity[1];
        RemoteService.getInstance(app).requestSmsCode(new KResponse.SimpleKResponse<CodeEntity>() {
            @Override
            public void onSuccess(CodeEntity result) {
                issued[0] = result;
            }
        }, bySms.cellphone);
        waitUntil(() -> issued[0] != null);
        LoginInfoManager.INSTANCE.saveLogin(bySms.uid, bySms.cellphone, bySms.username,
                null, store.lastCode(bySms.cellphone), "", 1);
        app.autoLogin();
        waitUntil(() -> bySms.uid.equals(App.getCurrentUser().getUid()));
    }
}
