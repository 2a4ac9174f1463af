package com.tortenex.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether mobile QQ is installed, so that a share can be handed to it.
 */
public class ShareSupportChecker {

    private ShareSupportChecker() {
    }

    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
