package com.tortenex.gamecenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava (SignActivity's ticker) reads the Android version from android.os.Build of the system
 * class loader, whose initialiser cannot run in the test JVM, so RxJava's schedulers would not
 * load. Without its static initialiser PlatformDependent keeps the values it has off Android.
 * Registered for every test in robolectric.properties, so that all tests share one sandbox.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
