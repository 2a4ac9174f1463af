// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport.inner): an outside
// crash-report service, not rebuilt here; a plain stand-in. Holds the application context that
// CrashReport.initCrashReport stores; the app's adapters read it.
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

public final class InnerAPI {

    /** The application context, set by CrashReport.initCrashReport (null before that). */
    public static Context context;

    private InnerAPI() {
    }
}
