/*
 * Checks the customer service dialog on the main screen. Its feedback entry, tapped while logged
 * out, shows a not-logged-in toast and then opens the login screen. After a login, the same entry
 * opens the issue list. The test first lets any start-up auto-login end, then logs out and turns
 * auto-login off, so the logged-out state still holds when the main screen is built.
 */
package com.tortenex.gamecenter.view.main.dialog;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.main.Main2Activity;
import com.tortenex.gamecenter.view.service.IssueListActivity;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.time.Duration;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceDialogTest {

    @Test
    public void feedbackOpensTheIssuesOnlyForALoggedInUser() throws Exception {
        server();
        // logged out as the settings screen does it, once the start's auto-login of a login an
        // earlier test saved is over, so that it does not come back
        final Dispatcher logins = RemoteService.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().dispatcher();
        // Waiting for RemoteService's HTTP calls to drain means an auto-login still running cannot
        // log the user back in after the logout below.
        waitUntil(() -> logins.runningCallsCount() == 0);
        NotLoginHandler.logout();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAutoLogin(false);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
        main.findViewById(R.id.connect_to).performClick();
        Dialog dialog = null;
        // Several dialogs may be showing; the last one that contains feedback_layout is taken, and
        // dialog stays null if none does.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.feedback_layout) != null ? shown : dialog;
        }
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.feedback_layout).performClick();
        assertEquals("您还未登陆", ShadowToast.getTextOfLatestToast());
        // The login screen is not started at the moment of the tap, so the looper clock is
        // advanced 500 ms before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same dialog instance is tapped again after login, so its click reads the login state
        // at tap time.
        logIn();
        dialog.findViewById(R.id.feedback_layout).performClick();
        assertEquals(IssueListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
