/*
 * Checks that one back press on the main screen only shows the press-again toast and keeps the
 * user logged in. A second press in a row finishes the screen, unbinds the user and clears the
 * current user to an empty uid.
 */
package com.tortenex.gamecenter.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityLogoutTest {

    @Test
    public void theSecondBackPressInARowLogsOutAndQuits() throws Exception {
        TestSupport.logIn();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_double_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(App.isBinded());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(App.isBinded());
        // Logging out leaves a current user object with an empty uid, not a null one.
        assertEquals("", App.getCurrentUser().getUid());
    }
}
