/*
 * Checks two AppPreferences behaviours on a plain Application. Marking the guide as shown stores
 * the channel that ChannelUtil reports, and unmarking it removes that channel. clearCache replaces
 * the avatar tag with a different value.
 */
package com.tortenex.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tortenex.userinfolibrary.net.ChannelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shownGuideSavesTheChannelAndClearCacheRenewsTheAvatarSignature() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setGuideShown(true);
        assertEquals(ChannelUtil.getChannel(context), preferences.getSavedChannel());
        preferences.setGuideShown(false);
        // Unmarking the guide does not leave the old channel behind: getSavedChannel returns null.
        assertNull(preferences.getSavedChannel());

        // The tag is compared by value, so clearCache must produce a string that differs from the
        // one read here.
        String before = preferences.getAvatarTag();
        preferences.clearCache();
        assertNotEquals(before, preferences.getAvatarTag());
    }
}
