/*
 * Covers both outcomes of WXEntryActivity.onResp. Each case builds a fresh activity, calls onResp
 * directly with a SendAuth.Resp made by answer, and checks that the activity finishes and starts
 * LoginActivity. A cancel carries neither result extra. The success code makes the activity ask
 * WeChat for a token, and that failure comes back as a RuntimeException in the exception extra.
 */
package com.tortenex.gamecenter.wxapi;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tortenex.gamecenter.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aWeChatSignInAnswerGoesBackToTheLoginScreen() throws Exception {
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        cancelled.onResp(answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(cancelled.isFinishing());
        Intent back = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.hasExtra("user_info.extra") || back.hasExtra("exception.extra"));

        // With the code, the token is asked of WeChat's web API, which cannot be reached here.
        WXEntryActivity signedIn = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        signedIn.onResp(answer(BaseResp.ErrCode.ERR_OK));
        // The success path is asynchronous. peek waits without taking the intent, so
        // getNextStartedActivity can still take it below.
        waitUntil(() -> shadowOf(signedIn).peekNextStartedActivity() != null);
        assertTrue(signedIn.isFinishing());
        assertTrue(shadowOf(signedIn).getNextStartedActivity().getSerializableExtra("exception.extra") instanceof RuntimeException);
    }

    private static SendAuth.Resp answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Every answer carries the same code; with a cancel, it is never used.
        resp.code = "auth-code";
        return resp;
    }
}
