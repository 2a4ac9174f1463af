/*
 * Two Robolectric tests of SplashActivity against the test server. In the first, the splash starts
 * PostMiscService and loads the server's image. Only after 3000 ms of main-looper time does it
 * show the cancel button, start GuideAnimationActivity and finish. The guide then starts
 * Main2Activity with type 0 after two more seconds. The second test checks that two splashes start
 * nothing once the time has passed: one destroyed before the server replies, and one destroyed
 * after its image loaded.
 */
package com.tortenex.gamecenter.view.splash;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.service.PostMiscService;
import com.tortenex.gamecenter.view.guide.GuideAnimationActivity;
import com.tortenex.gamecenter.view.main.Main2Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void serversSplashShowsThreeSecondsThenTheFirstRunGuideLeadsToTheMainScreen() throws Exception {
        // Called only for its effect, with the result dropped, before any splash is built.
        server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PostMiscService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        final ImageView image = (ImageView) splash.findViewById(R.id.splash_img);
        // enabled once the server's splash image has loaded
        waitUntil(() -> image.isEnabled() && image.getDrawable() != null);
        // Nothing has started before time is advanced, so leaving the splash depends on the timer
        // and not on the image load alone.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // idleFor moves the main looper's clock forward 3000 ms and runs every task due by then,
        // including the splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cancel_btn).getVisibility());
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideAnimationActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideAnimationActivity guideActivity = Robolectric.buildActivity(GuideAnimationActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the assertion instead of reading as 0.
        assertEquals(0, main.getIntExtra("type", -1));
    }

    @Test
    public void aSplashGoneBeforeItsReplyOrWhileItsNavigationWaitsOpensNothing() throws Exception {
        server();
        // one made and gone again (as on a rotation) before the server's reply
        Robolectric.buildActivity(SplashActivity.class).create().destroy();
        // one gone while its splash waits to lead on
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final ImageView image = (ImageView) controller.get().findViewById(R.id.splash_img);
        waitUntil(() -> image.isEnabled() && image.getDrawable() != null);
        // The full pause, stop and destroy sequence comes before the 3000 ms advance, so the
        // delayed step runs after the screen is gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // peek does not remove anything, and null means this splash started no activity when its
        // delay ran.
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }
}
