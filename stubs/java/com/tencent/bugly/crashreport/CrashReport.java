// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport): an outside crash-report
// service, not rebuilt here; a plain stand-in written from this project's call sites. Reports
// nothing; it only keeps the application context in InnerAPI.context, which the app reads.
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.inner.InnerAPI;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        InnerAPI.context = app != null ? app : context;
    }
}
