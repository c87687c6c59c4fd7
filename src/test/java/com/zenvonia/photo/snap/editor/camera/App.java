/*
 * A test helper that starts whichever activity the manifest's launch intent names, so tests do not
 * hard-code the first screen, and then lets the main looper run. idle alternately runs 200 ms of
 * looper time and sleeps 20 ms of real time, so work done on other threads can post its results.
 * It stops as soon as the condition is true or after 5 s of wall-clock time.
 */
package com.zenvonia.photo.snap.editor.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, and waits for the work it hands to other threads.
 */
final class App {
    private App() {
    }

    /** Starts the activity that the manifest names as the launcher. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by name from the intent and checked to be an Activity
        // before Robolectric builds it.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views get laid out.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // An always-true condition makes idle run the looper exactly once.
        idle(() -> true);
        return activity;
    }

    /** Runs the main looper, also its delayed tasks, until the condition holds or 5 s pass. */
    static boolean idle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop keeps waiting until the deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
