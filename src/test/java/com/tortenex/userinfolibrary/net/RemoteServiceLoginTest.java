/*
 * Logs in with the wrong password through RemoteService and checks that the server's failure
 * message reaches onFailure exactly once. Every callback writes its outcome to one shared list, so
 * reaching onSuccess or onError instead would fail the comparison.
 */
package com.tortenex.userinfolibrary.net;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.LoginEntity;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceLoginTest {

    @Test
    public void aWrongPasswordReachesTheCallerAsTheServersFailureMessage() throws Exception {
        // The store account exists, so the failure comes from the password check and not from an
        // unknown username.
        StubServer.start().getStore().createAccount("wrongpw01", "secret123", "13800000031");
        // A Vector, because the callbacks may run on another thread than the one reading the list.
        final List<String> outcomes = new Vector<>();
        RemoteService.getInstance(RuntimeEnvironment.getApplication()).login(new KResponse<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result) {
                outcomes.add("success");
            }

            @Override
            public void onFailure(String message) {
                outcomes.add(message);
            }

            @Override
            public void onError(Throwable t) {
                outcomes.add("error " + t);
            }
        }, "wrongpw01", "not-the-password", null, "0", "2");

        // Returns as soon as the first outcome arrives. A second callback after that point would
        // not be seen.
        waitUntil(() -> !outcomes.isEmpty());
        // Expects exactly one outcome: the server's wrong-password message.
        assertEquals(Collections.singletonList("密码错误"), outcomes);
    }
}
