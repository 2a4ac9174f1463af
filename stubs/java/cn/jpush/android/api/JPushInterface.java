// Stand-in for the JPush client SDK (cn.jpush.android.api): an outside push service, not rebuilt here;
// a plain stand-in written from this project's call sites. Local and no-op: nothing is registered and
// no push arrives; it only keeps the stopped flag and answers setAlias with code 0 on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

public final class JPushInterface {

    private static volatile boolean stopped;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Nothing is sent; the callback (if any) hears code 0 for this alias on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Set<String> noTags = Collections.emptySet();
                callback.gotResult(0, alias, noTags);
            }
        });
    }
}
