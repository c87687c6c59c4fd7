/*
 * Runs the launch test below through JUnit from a plain main method. The test launches the app,
 * lets it idle, draws the window's decor view into a bitmap of the same size, saves it as a PNG
 * and prints where it went. main then prints each failure's stack trace and exits with 0 on
 * success and 1 otherwise.
 */
package com.zenvonia.photo.snap.editor.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric: runs the manifest's launcher activity and writes
 * a screenshot of its screen to target/screenshot.png. `mvn -q test-compile exec:java` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // Must be set before runClasses starts Robolectric, which reads it; false makes it
        // instrument the Android jars at run time instead of using preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = App.launch();
        View screen = activity.getWindow().getDecorView();
        App.idle(() -> false);
        // createBitmap rejects a zero width or height, so the decor view must have been laid out
        // by now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + "; screenshot: " + file.getAbsolutePath());
        ImageLoader.getInstance().destroy();
    }
}
