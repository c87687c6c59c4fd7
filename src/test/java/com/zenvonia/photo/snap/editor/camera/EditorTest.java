/*
 * Robolectric tests that use EditeurActivity the way a user would. They pick a photo from the
 * gallery or the camera, cancel a pick, drag, pinch and double-tap the photo, switch tools and
 * click items in the shared grid, open a sticker category and save. Each test launches through
 * App, finds the cell and the grid by id, and waits with App.idle for work done off the main
 * thread, such as image loading. Results are read back from view state and from the intents the
 * activity started: visibility, drawables, tags and image matrices. The ImageLoader singleton is
 * destroyed after each test.
 */
package com.zenvonia.photo.snap.editor.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonia.photo.snap.editor.camera.activity.EditeurActivity;
import com.zenvonia.photo.snap.editor.camera.activity.ShareActivity;
import com.zenvonia.photo.snap.editor.camera.adapter.FontAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.FrameAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.FxAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.FxLiveAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.LightAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.OverlayAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.StickerCatAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.stickerItemsAdapter;
import com.zenvonia.photo.snap.editor.camera.customview.GestureImageview;
import com.zenvonia.photo.snap.editor.camera.customview.ZoomLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private EditeurActivity activity;
    private ZoomLayout cell;
    private GridView items;

    @Before
    public void launch() throws Exception {
        activity = (EditeurActivity) App.launch();
        cell = activity.findViewById(R.id.zoomLayout);
        items = activity.findViewById(R.id.gridItems);
    }

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** Taps the plus icon, checks the offered choice and picks one; returns the request. */
    private Intent choose(int which) {
        // Clicking ivPick goes through onImagePick to choosePhoto's dialog; the item order is
        // checked before clicking, so index 0 means Camera and 1 means Gallery.
        cell.ivPick.performClick();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"Camera", "Gallery"}, choice.getItems());
        choice.clickOnItem(which);
        // Returns the request the activity started, so the test can answer it through
        // receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static Bitmap photo() {
        // A small solid red picture; it only needs to encode and decode as a PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private void assertPhotoShown() {
        // The bitmap reaches the bean asynchronously, so the test waits for it; then the pick icon
        // must be gone and the gesture image shown with a drawable.
        assertTrue(App.idle(() -> cell.getImageBeanEntity().getBitmap(activity) != null));
        assertEquals(View.GONE, cell.ivPick.getVisibility());
        assertEquals(View.VISIBLE, cell.zoomimageVew.getVisibility());
        assertNotNull(cell.zoomimageVew.getDrawable());
    }

    @Test
    public void galleryPhotoShowsInTheCell() throws Exception {
        // The picture is written as a PNG into the cache directory and handed back as a file Uri
        // in the result's data.
        File file = new File(activity.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent request = choose(1);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertPhotoShown();
    }

    @Test
    public void cancelledPickLeavesTheCellAsItWas() {
        // A cancelled result with null data must leave the pick icon visible and the bean's bitmap
        // null.
        shadowOf(activity).receiveResult(choose(1), Activity.RESULT_CANCELED, null);
        App.idle(() -> true);
        assertEquals(View.VISIBLE, cell.ivPick.getVisibility());
        assertNull(cell.getImageBeanEntity().getBitmap(activity));
    }

    @Test
    public void cameraPhotoShowsInTheCell() throws Exception {
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the DEFAULT category, so a
        // handler exists for the camera request.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(camera, capture);

        Intent request = choose(0);
        // The camera request names an output Uri; the test writes the photo there itself and
        // returns null data, so the cell must read the picture from that Uri.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertPhotoShown();
    }

    /**
     * Builds a MotionEvent with one finger pointer per x,y pair, with ids 0, 1 and so on, at the
     * given event time with down time 0, and dispatches it to the view.
     */
    private static void touch(View view, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void photoIsFittedDraggedPinchedAndDoubleTappedForAnother() {
        GestureImageview image = cell.zoomimageVew;
        image.setVisibility(View.VISIBLE);
        // The fit is requested possibly before layout; waiting for a width gives onSizeChanged the
        // chance to carry it out.
        image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), true);
        App.idle(() -> image.getWidth() > 0);
        // The expected fit uses the smaller of the two ratios and centres the image; for example,
        // a 1000×400 view gives min(10, 8) = 8, an 800×400 image and an x offset of 100.
        float scale = Math.min(image.getWidth() / 100f, image.getHeight() / 50f);
        float[] fitted = matrix(image);
        assertEquals(scale, fitted[Matrix.MSCALE_X], 0.001);
        assertEquals((image.getWidth() - 100 * scale) / 2, fitted[Matrix.MTRANS_X], 0.5);
        assertEquals((image.getHeight() - 50 * scale) / 2, fitted[Matrix.MTRANS_Y], 0.5);

        // The finger moves from (10,10) to (40,30), so the translation grows by 30 and 20 while
        // the scale stays the same.
        touch(image, 0, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, 20, MotionEvent.ACTION_MOVE, 40, 30);
        touch(image, 30, MotionEvent.ACTION_UP, 40, 30);
        float[] dragged = matrix(image);
        assertEquals(fitted[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 0.01);

        // ACTION_POINTER_DOWN with 1 in the pointer-index bits, meaning the second finger lands.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(image, 500, MotionEvent.ACTION_DOWN, 50, 50);
        // The fingers start at x 50 and 150, 100 apart with their midpoint at (100,50); moving
        // them to 0 and 200 makes them 200 apart, so the scale doubles about x = 100 and the new x
        // translation is 2·tx − 100.
        touch(image, 510, second, 50, 50, 150, 50);
        touch(image, 520, MotionEvent.ACTION_MOVE, 0, 50, 200, 50);
        float[] pinched = matrix(image);
        assertEquals(2 * scale, pinched[Matrix.MSCALE_X], 0.001);
        assertEquals(2 * dragged[Matrix.MTRANS_X] - 100, pinched[Matrix.MTRANS_X], 0.01);
        touch(image, 530, MotionEvent.ACTION_UP, 0, 50);

        // No dialog exists yet, so the dialog found later must come from the double tap.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A second down at the same spot within the double-tap timeout counts as a double tap; it
        // reaches onDoubleTapped and opens the chooser.
        touch(image, 1000, MotionEvent.ACTION_DOWN, 60, 60);
        touch(image, 1010, MotionEvent.ACTION_UP, 60, 60);
        touch(image, 1100, MotionEvent.ACTION_DOWN, 60, 60);
        assertArrayEquals(new CharSequence[]{"Camera", "Gallery"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    /**
     * Clicks the tool button, whose click reaches onTool, and returns the adapter then on the
     * grid.
     */
    private BaseAdapter tool(int button) {
        activity.findViewById(button).performClick();
        return (BaseAdapter) items.getAdapter();
    }

    private View row(BaseAdapter adapter, int position) {
        return adapter.getView(position, null, items);
    }

    /**
     * Adapters mark the selected item in one of two ways: some put a drawable on iv_back_select,
     * others widen iv_back_item to 58 dp; this check accepts either.
     */
    private boolean marked(View row) {
        ImageView select = row.findViewById(R.id.iv_back_select);
        if (select != null) {
            return select.getDrawable() != null;
        }
        return row.findViewById(R.id.iv_back_item).getLayoutParams().width == EditeurActivity.dpToPx(58, activity);
    }

    @Test
    public void eachToolPutsItsAdapterOnTheListAndAnItemClickMovesItsMark() {
        // Each picture tool must list at least two items, mark item 0 at start and move the mark
        // to item 1 after a click; fonts are checked separately below.
        Object[][] tools = {{R.id.btnFx, FxAdapter.class}, {R.id.btnLive, FxLiveAdapter.class},
                {R.id.btnLight, LightAdapter.class}, {R.id.btnOverlay, OverlayAdapter.class},
                {R.id.btnFrame, FrameAdapter.class}, {R.id.btnSticker, StickerCatAdapter.class}};
        for (Object[] tool : tools) {
            BaseAdapter adapter = tool((Integer) tool[0]);
            assertEquals(tool[1], adapter.getClass());
            assertTrue(adapter.getCount() > 1);
            assertTrue(marked(row(adapter, 0)));
            // performItemClick calls the listener that showItems installed, so setSel runs just as
            // it does for a tap.
            items.performItemClick(null, 1, 1);
            assertTrue(tool[1].toString(), marked(row(adapter, 1)));
            assertFalse(marked(row(adapter, 0)));
        }
        BaseAdapter fonts = tool(R.id.btnFont);
        assertEquals(FontAdapter.class, fonts.getClass());
        // The font list has two entries; the first row shows the font label and keeps its .ttf
        // file name as its tag.
        assertEquals(2, fonts.getCount());
        TextView font = row(fonts, 0).findViewById(R.id.itemfont);
        assertEquals(activity.getString(R.string.font), font.getText().toString());
        assertTrue(((String) font.getTag()).endsWith(".ttf"));
    }

    @Test
    public void frameItemsShowTheirThumbnails() {
        BaseAdapter frames = tool(R.id.btnFrame);
        ImageView thumbnail = row(frames, 0).findViewById(R.id.iv_back_item);
        // Frame rows are tagged with the frame's file name, while the picture shown comes from
        // frame_thumb and loads asynchronously.
        assertEquals("Frames_1.png", thumbnail.getTag());
        assertTrue(App.idle(() -> thumbnail.getDrawable() != null));
    }

    @Test
    public void liveItemsAreLabelledOriginalThenFAndTheSelectedOneShowsItsIcon() {
        BaseAdapter live = tool(R.id.btnLive);
        // Item 0 is labelled Original and hides its icon while it is not selected.
        assertEquals("Original", ((TextView) row(live, 0).findViewById(R.id.iv_back_text)).getText().toString());
        assertEquals(View.GONE, row(live, 0).findViewById(R.id.iv_back_icon).getVisibility());
        // After item 2 is clicked it must read F2 and show its icon.
        items.performItemClick(null, 2, 2);
        View selected = row(live, 2);
        assertEquals("F2", ((TextView) selected.findViewById(R.id.iv_back_text)).getText().toString());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.iv_back_icon).getVisibility());
    }

    @Test
    public void stickerCategoryClickShowsThatCategorysStickers() {
        tool(R.id.btnSticker);
        // Clicking category 1 must lead to the stickers/stars folder with its two files.
        items.performItemClick(null, 1, 1);
        // The grid now holds the activity's sticker adapter in place of the category list.
        stickerItemsAdapter stickers = (stickerItemsAdapter) items.getAdapter();
        assertEquals("stickers/stars", stickers.getPath());
        assertEquals(2, stickers.getCount());
        ImageView sticker = row(stickers, 0).findViewById(R.id.ivSticker);
        assertTrue(App.idle(() -> sticker.getDrawable() != null));
    }

    @Test
    public void saveWritesThePhotoAreaUnderDcimAndOpensTheShareScreen() {
        View photoArea = activity.findViewById(R.id.layPhoto);
        activity.findViewById(R.id.btnSave).performClick();
        // Lets the capture, the save and the start of the share screen finish before anything is
        // checked.
        App.idle(() -> true);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("picture_path"));
        String appName = activity.getString(R.string.app_name);
        // The file must be in DCIM under a folder named after the app, with a name made of the app
        // name, an underscore, digits and .png.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), appName),
                saved.getParentFile());
        assertTrue(saved.getName().matches(appName + "_\\d+\\.png"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The written image must have exactly the photo area's pixel size, so the capture covers
        // layPhoto and nothing more.
        assertEquals(photoArea.getWidth(), written.getWidth());
        assertEquals(photoArea.getHeight(), written.getHeight());
    }
}
