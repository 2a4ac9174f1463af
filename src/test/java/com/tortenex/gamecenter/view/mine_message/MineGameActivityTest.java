/*
 * Checks MineGameActivity's list of the user's games after logging in and taking two gift codes:
 * it shows both games, and the game whose package is installed on the shadow package manager comes
 * first.
 */
package com.tortenex.gamecenter.view.mine_message;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.bean.GameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineGameActivityTest {

    /**
     * Skips the header views so that row 0 is the first game.
     */
    private static String name(ListView list, int row) {
        return ((GameBean) list.getItemAtPosition(list.getHeaderViewsCount() + row)).getGame_name();
    }

    @Test
    public void listsTheUsersGamesWithTheInstalledOnesFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Store.Account user = TestSupport.logIn();
        // The user's games are those it took gift codes of: 剑影江湖, then 星海远征 (latest first).
        for (String gift : new String[]{"503", "501"}) {
            TestSupport.grab(user, gift);
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.games.swordshadow";
        // Registering the package with the shadow package manager makes 剑影江湖's game count as
        // installed, which puts it ahead of the newer 星海远征.
        shadowOf(app.getPackageManager()).installPackage(installed);

        MineGameActivity screen = Robolectric.buildActivity(MineGameActivity.class, MineGameActivity.newIntent(app))
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_samecategory);
        // The wait needs both the row count, without headers and footers, and the first name, so
        // it cannot end on a list that is only partly filled or not yet sorted.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2
                && "剑影江湖".equals(name(list, 0)));
        assertEquals("星海远征", name(list, 1));
        assertEquals(3841, ((GameBean) list.getItemAtPosition(list.getHeaderViewsCount())).getState());
    }
}
