/*
 * Checks what launching the app leaves behind: the application object is CrashAnalytics, something
 * was logged under the tag Fabric, ImageLoader is initialised, and the first screen is the editor.
 * In the editor's ZoomLayout, the pick image sits directly in the cell and is visible, while the
 * zoom image is gone. ImageLoader is destroyed after the test, so its singleton starts
 * uninitialised next time.
 */
package com.zenvonia.photo.snap.editor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonia.photo.snap.editor.camera.activity.EditeurActivity;
import com.zenvonia.photo.snap.editor.camera.app.CrashAnalytics;
import com.zenvonia.photo.snap.editor.camera.customview.ZoomLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void launcherOpensTheEditorWithItsPhotoCellOnceCrashReportingStarted() throws Exception {
        Activity activity = App.launch();

        assertTrue(activity.getApplication() instanceof CrashAnalytics);
        assertFalse(ShadowLog.getLogsForTag("Fabric").isEmpty());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(activity instanceof EditeurActivity);
        ZoomLayout cell = activity.findViewById(R.id.zoomLayout);
        // The parent check proves that ivPick is a direct child of the cell, not nested deeper.
        assertSame(cell, cell.ivPick.getParent());
        assertEquals(View.VISIBLE, cell.ivPick.getVisibility());
        assertEquals(View.GONE, cell.zoomimageVew.getVisibility());
    }
}
