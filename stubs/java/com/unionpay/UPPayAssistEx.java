// Stand-in for the UnionPay pay plug-in (com.unionpay): an outside payment service, not rebuilt here;
// a plain stand-in written from this project's call sites. Starts the stand-in PayActivity, which
// answers the caller's onActivityResult with pay_result "cancel" (no payment is made).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    /** Request code of the pay screen; its answer comes back to the caller's onActivityResult. */
    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Opens the pay screen for order (trade number) orderInfo; returns 0 when it was started and
     * -1 when it could not be (no activity or no screen class).
     */
    public static int startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
                                    String sysProvider, String orderInfo, String mode) {
        if (activity == null || payActivityClass == null) {
            return -1;
        }
        Intent intent = new Intent(activity, payActivityClass);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
