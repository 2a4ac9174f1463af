package com.tortenex.gamecenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetworkUtil {

    /** No connected network. */
    public static final int NETWORK_NONE = 0;
    /** Connected over Wi-Fi: downloads start without asking. */
    public static final int NETWORK_WIFI = 1;
    /** Connected over any other network, such as mobile data. */
    public static final int NETWORK_OTHER = 2;

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * One of {@link #NETWORK_NONE}, {@link #NETWORK_WIFI} and {@link #NETWORK_OTHER}.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_OTHER;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
