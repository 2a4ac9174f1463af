/*
 * Checks, under Robolectric, that the H5 game detail screen opened for a game id fills in the
 * game's name and category, and that its download button starts H5GameActivity with that game's id
 * and name as extras. The test logs a user in first, builds the screen from the intent newIntent
 * makes, waits for the name to appear, then clicks and reads the started intent back from the
 * activity's shadow.
 */
package com.tortenex.gamecenter.view.h5game;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.h5game.H5GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5gameDetailActivityTest {

    /**
     * Reads a TextView's current text by view id; the cast fails if the id names some other kind
     * of view.
     */
    private static String text(H5gameDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGameAndStartsItForTheLoggedInUser() throws Exception {
        TestSupport.logIn();
        Application app = RuntimeEnvironment.getApplication();
        final H5gameDetailActivity screen = Robolectric.buildActivity(H5gameDetailActivity.class,
                H5gameDetailActivity.newIntent(app, "h5=2001")).setup().get();
        // The name is filled in after setup returns, so the assertions wait until it is non-empty
        // before comparing.
        waitUntil(() -> text(screen, R.id.tv_game_name).length() > 0);
        assertEquals("指尖围棋", text(screen, R.id.tv_game_name));
        assertEquals("休闲", text(screen, R.id.tv_game_category));

        screen.findViewById(R.id.btn_download).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept.
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        // The screen was opened with "h5=2001" but the extra is expected to be "2001", so the id
        // is handed on without that prefix.
        assertEquals("2001", game.getStringExtra("appid.extra"));
        assertEquals("指尖围棋", game.getStringExtra("gamename.extra"));
    }
}
