// Stand-in for the QQ open SDK (com.tencent.tauth): an outside sign-in/share service, not rebuilt here;
// a plain stand-in written from this project's call sites. QQ is reported as not installed: a share
// ends at once in IUiListener.onError, and no activity result belongs to QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code given when QQ is not available. */
    private static final int NOT_INSTALLED = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Nothing is shared: the listener hears at once that QQ is not installed. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(NOT_INSTALLED, "QQ is not installed",
                    "The QQ share service is not available in this build"));
        }
    }

    /** No result ever comes from QQ, so none is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}
