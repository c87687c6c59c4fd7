/*
 * Stand-in for Fabric, which starts the Crashlytics stand-in: it logs that crash reporting
 * started, and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            // Only logs here; real Fabric starts each kit.
            Log.i("Fabric", "Crash reporting started for " + context.getPackageName() + ": " + kit.getClass().getSimpleName());
        }
    }
}
