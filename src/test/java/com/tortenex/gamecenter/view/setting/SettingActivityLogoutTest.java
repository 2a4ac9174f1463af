/*
 * Logs in, opens settings, clicks the visible logout entry and confirms the AlertDialog's positive
 * button. It then checks that the screen finishes, the app is unbound, the current uid is empty
 * and auto-login is off. A second SettingActivity must hide the logout entry, showing that the
 * logout outlasts the screen that made it.
 */
package com.tortenex.gamecenter.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

    @Test
    public void logsOutAfterConfirmingAndStaysLoggedOut() throws Exception {
        TestSupport.logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout_text_view);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Runs what the click queued on the main looper, so the confirmation dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm button queued, so the logout has completed before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        assertFalse(App.isBinded());
        assertEquals("", App.getCurrentUser().getUid());
        assertFalse(AppPreferences.getInstance(settings).isAutoLogin());
        // A fresh activity reads the logged-out state from scratch, so this checks the state
        // stored by the logout and not a view the old screen hid itself.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.logout_text_view).getVisibility());
    }
}
