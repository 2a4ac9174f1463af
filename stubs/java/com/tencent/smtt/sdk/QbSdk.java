// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt): an outside browser service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// No X5 core is loaded: initX5Environment reports at once that the core is done and that the X5
// view is not in use (false), so the system WebView (see WebView) is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
