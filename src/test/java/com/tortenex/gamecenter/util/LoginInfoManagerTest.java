/*
 * Runs LoginInfoManager.INSTANCE on a LitePalApplication so that saved logins go to the LitePal
 * database. Three saves for two accounts must leave one row per uid, newest first, and the later
 * save of uid 1 replaces its password. deleteLogin then removes uid 1 and leaves the row of uid 2.
 */
package com.tortenex.gamecenter.util;

import static org.junit.Assert.assertEquals;

import com.tortenex.gamecenter.bean.LoginInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class LoginInfoManagerTest {

    @Test
    public void recentLoginsAreNewestFirstWithOneRowPerAccount() {
        LoginInfoManager manager = LoginInfoManager.INSTANCE;
        manager.saveLogin("1", "13800000001", "alpha01", "old-pass", null, "", 0);
        manager.saveLogin("2", "13800000002", "beta01", null, "1234", "", 0);
        // Saving uid 1 again after uid 2 moves it back to the front, so the expected order is 1,
        // 2. Its pwd becomes "new-pass".
        manager.saveLogin("1", "13800000001", "alpha01", "new-pass", null, "", 0);

        List<LoginInfo> logins = manager.getRecentLogins();
        assertEquals(2, logins.size());
        assertEquals("1", logins.get(0).getUid());
        assertEquals("new-pass", logins.get(0).getPwd());
        assertEquals("2", logins.get(1).getUid());

        manager.deleteLogin("1");
        logins = manager.getRecentLogins();
        assertEquals(1, logins.size());
        // The remaining row keeps the sms value "1234" that it was saved with, along with a null
        // pwd.
        assertEquals("1234", logins.get(0).getSms());
    }
}
