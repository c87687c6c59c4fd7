/*
 * Shows the picture whose file path arrives in the picture_path extra, decoded once in onCreate,
 * and offers sharing and rating. onShare wraps that same path in a FileProvider content Uri and
 * grants read access to the app the user picks. Back only calls the Ads interstitial.
 */
package com.zenvonia.photo.snap.editor.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.zenvonia.photo.snap.editor.camera.R;
import com.zenvonia.photo.snap.editor.camera.app.Ads;
import com.zenvonia.photo.snap.editor.camera.app.RateDialog;

import java.io.File;

/**
 * Shows the saved picture at picture_path, and shares it or asks for a rating.
 */
public class ShareActivity extends Activity {
    /**
     * Set to -1 by the rate dialog's listener for the actions that RateDialog lists.
     */
    public static int rate_type;
    private String picturePath;
    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ads = new Ads(this);
        picturePath = getIntent().getStringExtra("picture_path");
        ((ImageView) findViewById(R.id.ivPicture)).setImageBitmap(BitmapFactory.decodeFile(picturePath));
    }

    public void onShare(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The authority passed is the package name, so the manifest's FileProvider must be
        // registered under that exact authority, or getUriForFile throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName(), new File(picturePath)));
        // Without this read grant, the receiving app could not open the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lists every app that accepts an image/png send, under the title "Share".
        startActivity(Intent.createChooser(share, "Share"));
    }

    public void onRate(View view) {
        RateDialog.showRateMe(this);
    }

    @Override
    public void onBackPressed() {
        ads.showInterstitial(this);
    }
}
