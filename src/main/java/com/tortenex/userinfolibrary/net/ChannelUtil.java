package com.tortenex.userinfolibrary.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, sent to the servers as tune/channel.
 */
public final class ChannelUtil {
    /**
     * Name of the application's manifest meta-data entry holding the channel.
     */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    /**
     * Returns defaultChannel when the manifest declares no channel.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return defaultChannel;
    }
}
