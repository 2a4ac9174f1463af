// Stand-in for the Umeng analytics SDK (com.umeng.analytics): an outside analytics service, not
// rebuilt here; a plain stand-in written from this project's call sites. Records nothing, sends
// nothing: every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
