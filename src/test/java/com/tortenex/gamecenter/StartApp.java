package com.tortenex.gamecenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tortenex.gamecenter.view.main.Main2Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The start (mvn -q test -Dtest=StartApp): the stand-in server starts, the app is launched as the
 * launcher launches it and runs, Robolectric in the part of the Android host, until its main screen
 * shows and stays still; that screen's texts are printed and its picture is written to
 * target/start.png. Not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final long TIMEOUT_MILLIS = 60000;
    /**
     * How long the main screen's texts must stay the same before it counts as shown.
     */
    private static final long STILL_MILLIS = 1500;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        List<String> texts = null;
        long stillSince = 0;
        while (true) {
            assertTrue("the main screen did not show in time", System.currentTimeMillis() < deadline);
            Activity front = activities.get(activities.size() - 1).get();
            // The server's replies and the images arrive on other threads in real time; the main
            // looper's clock runs fast through the splash and guide waits, then at real pace.
            Thread.sleep(20);
            mainLooper.idleFor(Duration.ofMillis(front instanceof Main2Activity ? 20 : 200));
            runHost();
            if (front instanceof Main2Activity && activities.get(activities.size() - 1).get() == front) {
                List<String> now = TestSupport.texts(front.getWindow().getDecorView());
                if (!now.equals(texts)) {
                    texts = now;
                    stillSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - stillSince >= STILL_MILLIS) {
                    show(front, texts);
                    return;
                }
            }
        }
    }

    /**
     * What the host does for the app: starts the activities and services it asks for and
     * destroys the activities that finished.
     */
    private void runHost() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            launch(intent);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
        for (int i = activities.size() - 2; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                activities.remove(i).destroy();
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        System.out.println("[start] " + activity.getSimpleName());
        activities.add(Robolectric.buildActivity(activity, intent).setup());
    }

    private static void show(Activity screen, List<String> texts) throws Exception {
        System.out.println("[start] " + screen.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("    " + text.replace('\n', ' '));
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + file.getPath());
    }
}
