package com.tortenex.gamecenter;

import com.tortenex.gamecenter.app.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app as every test runs it (robolectric.properties names it). Robolectric empties the main
 * looper after each test; when that drops a delivery of EventBus's main-thread poster, the poster
 * stays marked busy and never delivers on the main thread again. Each test starts it free.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Object handler = poster.get(EventBus.getDefault());
            Field active = handler.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(handler, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
