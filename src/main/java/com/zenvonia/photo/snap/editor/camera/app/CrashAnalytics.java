package com.zenvonia.photo.snap.editor.camera.app;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Starts Crashlytics through Fabric when the process starts, before any activity.
 */
public class CrashAnalytics extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
