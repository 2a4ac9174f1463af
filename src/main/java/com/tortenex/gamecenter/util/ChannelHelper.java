package com.tortenex.gamecenter.util;

import android.content.Context;

import com.tortenex.userinfolibrary.net.ChannelUtil;

/**
 * The channel this install was distributed through, compared at start with
 * {@link AppPreferences#getSavedChannel()}.
 */
public class ChannelHelper {

    private ChannelHelper() {
    }

    public static String getChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
