/*
 * Runs the photo editor screen. onCreate puts a ZoomLayout cell into the photo area, sized to the
 * full screen width and half its height, and then opens the Fx tool so the item grid starts
 * filled. Tapping the cell's pick icon or double-tapping its photo both reach choosePhoto, whose
 * dialog starts a camera or gallery request through AISCommon; onActivityResult hands the returned
 * Uri back to that same cell. Every tool button goes through onTool, which builds a new adapter
 * from an asset folder listing and installs it, with its click listener, on the one shared
 * GridView through showItems. onSave renders the photo area to a bitmap and passes it to AISCommon
 * to be stored.
 */
package com.zenvonia.photo.snap.editor.camera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvonia.photo.snap.editor.camera.R;
import com.zenvonia.photo.snap.editor.camera.adapter.FontAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.FrameAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.FxAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.FxLiveAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.LightAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.OverlayAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.StickerCatAdapter;
import com.zenvonia.photo.snap.editor.camera.adapter.stickerItemsAdapter;
import com.zenvonia.photo.snap.editor.camera.app.Ads;
import com.zenvonia.photo.snap.editor.camera.customview.ZoomLayout;
import com.zenvonia.photo.snap.editor.camera.libs.AISCommon;
import com.zenvonia.photo.snap.editor.camera.utils.ChildViewData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor: one photo cell, a row of tool buttons whose items show in one list, and Save.
 */
public class EditeurActivity extends Activity implements ZoomLayout.ZoomLayoutListner {
    /**
     * Request codes that let onActivityResult tell which source choosePhoto started; the two
     * values must stay distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private AISCommon aisCommon;
    private Ads ads;
    private RelativeLayout layPhoto;
    private ZoomLayout zoomLayout;
    private GridView gridItems;
    /**
     * One instance lives as long as the activity; showStickers repoints it at a new folder for
     * each category clicked instead of building a new adapter.
     */
    private stickerItemsAdapter stickerItemsAdapter;

    /**
     * Scales dp by the display density and rounds to the nearest pixel; for example, 58 dp at
     * density 2.0 gives 116 px, which is the width the tests use to recognise a marked item.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editeur);
        aisCommon = new AISCommon(this);
        ads = new Ads(this);
        layPhoto = findViewById(R.id.layPhoto);
        gridItems = findViewById(R.id.gridItems);
        stickerItemsAdapter = new stickerItemsAdapter(this);

        // The cell is created in code rather than inflated, so it is given its id here; the tests
        // find it through R.id.zoomLayout.
        zoomLayout = new ZoomLayout(this);
        zoomLayout.setId(R.id.zoomLayout);
        zoomLayout.setOnZoomLayoutListner(this);
        layPhoto.addView(zoomLayout);
        // The bean gets the whole screen width, half the height (integer division) and position
        // 0,0; for example, a 1080×1921 screen gives a 1080×960 cell.
        int[] size = aisCommon.getScreenSizeInPixels();
        zoomLayout.setImageBeanEntity(new ChildViewData.IMAGEBean(size[0], size[1] / 2, 0, 0));
        // Opening Fx here means the grid shows items before any button is pressed; the view passed
        // only supplies the id that onTool switches on.
        onTool(findViewById(R.id.btnFx));
    }

    /**
     * Both ZoomLayout callbacks lead to the same chooser, so the view and the id they pass are not
     * used.
     */
    @Override
    public void onImagePick(View v) {
        choosePhoto();
    }

    @Override
    public void onDoubleTapped(int id) {
        choosePhoto();
    }

    private void choosePhoto() {
        // Index 0 is Camera and every other index is Gallery, so the order of this array must
        // match the branch below.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    if (which == 0) {
                        aisCommon.getImageFromCamera(REQUEST_CAMERA);
                    } else {
                        aisCommon.getImageFromGallery(REQUEST_GALLERY);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here without touching the cell, which keeps its
        // previous photo or its pick icon.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera result may carry no data, so the picture is read from the Uri that
            // AISCommon keeps for the camera request.
            zoomLayout.setImage(aisCommon.getContentUriForCamera());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            zoomLayout.setImage(data.getData());
        }
    }

    /**
     * Puts the chosen tool's adapter on the item list, with its asset folder and file names.
     */
    public void onTool(View view) {
        // Each case builds a fresh adapter, so the selection is not kept when switching tools; an
        // id that no case lists leaves the grid as it was.
        switch (view.getId()) {
            case R.id.btnFx:
                FxAdapter fxAdapter = new FxAdapter(this);
                fxAdapter.setpath("fx");
                fxAdapter.addList(assetList("fx"));
                showItems(fxAdapter, (parent, v, position, id) -> fxAdapter.setSel(position));
                break;
            case R.id.btnLive:
                FxLiveAdapter liveAdapter = new FxLiveAdapter(this);
                liveAdapter.setpath("fxlive");
                liveAdapter.addList(assetList("fxlive"));
                showItems(liveAdapter, (parent, v, position, id) -> liveAdapter.setSel(position));
                break;
            case R.id.btnLight:
                LightAdapter lightAdapter = new LightAdapter(this);
                lightAdapter.setpath("light");
                lightAdapter.addList(assetList("light"));
                showItems(lightAdapter, (parent, v, position, id) -> lightAdapter.setSel(position));
                break;
            case R.id.btnOverlay:
                OverlayAdapter overlayAdapter = new OverlayAdapter(this);
                overlayAdapter.setpath("overlay");
                overlayAdapter.addList(assetList("overlay"));
                showItems(overlayAdapter, (parent, v, position, id) -> overlayAdapter.setSel(position));
                break;
            case R.id.btnFrame:
                // The list names the frames (Frames_N.png); the path holds their thumbnails (N.png).
                FrameAdapter frameAdapter = new FrameAdapter(this);
                frameAdapter.setpath("frame_thumb");
                frameAdapter.addList(assetList("frame"));
                showItems(frameAdapter, (parent, v, position, id) -> frameAdapter.setSel(position));
                break;
            case R.id.btnSticker:
                // Category file names double as sticker folder names: on a click the ".png" is
                // removed and the rest is looked up under stickers/, so stars.png leads to
                // stickers/stars.
                List<String> categories = assetList("stickercat");
                StickerCatAdapter catAdapter = new StickerCatAdapter(this, categories, "stickercat",
                        ContextCompat.getColor(this, R.color.colorAccent));
                showItems(catAdapter, (parent, v, position, id) -> {
                    catAdapter.setSel(position);
                    showStickers("stickers/" + categories.get(position).replace(".png", ""));
                });
                break;
            case R.id.btnFont:
                // Font names come from the asset folder named by the fontfilepath string resource
                // and are turned into an array for FontAdapter.
                FontAdapter fontAdapter = new FontAdapter(this,
                        assetList(getString(R.string.fontfilepath)).toArray(new String[0]));
                showItems(fontAdapter, (parent, v, position, id) -> fontAdapter.setSel(position));
                break;
        }
    }

    private void showStickers(String folder) {
        stickerItemsAdapter.setpath(folder);
        stickerItemsAdapter.addList(assetList(folder));
        showItems(stickerItemsAdapter, (parent, v, position, id) -> stickerItemsAdapter.setSel(position));
    }

    /**
     * The adapter and its listener are swapped together, so a click never reaches the previous
     * tool's adapter.
     */
    private void showItems(BaseAdapter adapter, AdapterView.OnItemClickListener onItemClick) {
        gridItems.setAdapter(adapter);
        gridItems.setOnItemClickListener(onItemClick);
    }

    /**
     * Returns a mutable list of the names in an asset folder; on IOException it logs and returns
     * an empty list, so the tool then shows no items instead of failing.
     */
    private List<String> assetList(String folder) {
        try {
            return new ArrayList<>(Arrays.asList(getAssets().list(folder)));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Captures layPhoto first, then shows the interstitial, then saves the captured bitmap,
     * passing ads along; the tests show that saving ends with ShareActivity opened on the saved
     * file's path.
     */
    public void onSave(View view) {
        Bitmap bitmap = aisCommon.getBitmapFromView(layPhoto);
        ads.showInterstitialEditor();
        aisCommon.saveBitmapToGallery(bitmap, ads);
    }
}
