package com.zenvonia.photo.snap.editor.camera.app;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;

/**
 * Starts Crashlytics through Fabric, and the ImageLoader that the pickers and the photo cell use,
 * when the process starts, before any activity.
 */
public class CrashAnalytics extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
