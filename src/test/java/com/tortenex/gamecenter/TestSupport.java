package com.tortenex.gamecenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.kddownloadsdk.DownloadController;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What the screen tests share: the stand-in server's store, waiting for the server's replies on the
 * main looper, and a user logged in the way the app logs in a saved account (App.autoLogin).
 */
public final class TestSupport {
    private static int accounts;

    private TestSupport() {
    }

    public static Store server() {
        return StubServer.start().getStore();
    }

    /**
     * Downloads start anew on Wi-Fi: the download singletons were made with an earlier test's
     * application and its downloads are still in the database.
     */
    public static void downloadsAnewOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        DataSupport.deleteAll(DownloadItem.class);
        ReflectionHelpers.setStaticField(DownloadController.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "downloadItems", null);
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the main looper, where the replies arrive, until the condition holds (30 s at most).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("no reply in time", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper's clock on, for layout and Glide's loads, until the condition holds.
     */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main looper until no call of the app's shared OkHttp client is out and their callbacks
     * have run.
     */
    public static void replied() throws InterruptedException {
        final Dispatcher dispatcher = RemoteService.getInstance(RuntimeEnvironment.getApplication()).getHttpClient()
                .dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Creates an account with a bound phone on the server and logs it in through App.autoLogin.
     */
    public static Store.Account logIn() throws InterruptedException {
        return logIn(String.format("139%08d", System.nanoTime() % 100000000L));
    }

    /**
     * Like logIn(), for an account with the given phone ("" for none, which leaves it unbound).
     */
    public static Store.Account logIn(String phone) throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        // App.onCreate may still be logging in a login that an earlier test left saved; a second
        // autoLogin is ignored while one is pending.
        replied();
        accounts++;
        final Store.Account account = server().createAccount("player" + System.nanoTime() % 1000000 + accounts,
                "secret123", phone);
        LoginInfoManager.INSTANCE.saveLogin(account.uid, account.cellphone, account.username, "secret123", null, "", 1);
        // AppPreferences outlives a test: an earlier test's logout may have left auto-login off.
        AppPreferences.getInstance(app).setAutoLogin(true);
        app.autoLogin();
        waitUntil(() -> account.uid.equals(App.getCurrentUser().getUid()));
        return account;
    }

    /**
     * Takes a code of the gift for the user through the app's NetService, as a grab on another
     * phone would: the code, or the server's refusal.
     */
    public static String grab(Store.Account user, String giftId) throws InterruptedException {
        final String[] answer = new String[1];
        NetService.getInstance(RuntimeEnvironment.getApplication()).getGrab(user.uid, giftId, user.token,
                new ResponseCallBack<String>() {
                    @Override
                    public void handleSuccess(int npi, String code) {
                        answer[0] = code;
                    }

                    @Override
                    public void handleFailure(int code, String message, Throwable t) {
                        answer[0] = message;
                    }
                });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * The non-empty texts of the TextViews shown under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The first TextView under root that shows text, or null.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the TextView under root that shows text, or its nearest ancestor with a click
     * listener (the row it stands in).
     */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Taps the view with a touch sent through its window at its place on the screen, for rows whose
     * taps a list's touch listener reports.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 1, at[1] + 1, 0));
        }
    }

    /**
     * The device's media store (register with Robolectric.setupContentProvider(Gallery.class,
     * MediaStore.AUTHORITY)), holding the pictures a test made.
     */
    public static class Gallery extends ContentProvider {
        public static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i, paths.get(i), i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
