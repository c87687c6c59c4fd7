package com.zenvonia.photo.snap.editor.camera.libs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.zenvonia.photo.snap.editor.camera.activity.ShareActivity;
import com.zenvonia.photo.snap.editor.camera.app.Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The constructor casts to Activity, so passing any other Context throws ClassCastException.
 */
public class AISCommon {
    Activity context;
    public static String message;
    /**
     * Static so the capture target outlives this instance until the result comes back through
     * getContentUriForCamera. Each getImageFromCamera call overwrites it.
     */
    private static Uri contentUri;

    /**
     * Constructor
     * @param context Context for current activity
     */
    public AISCommon(Context context){
        this.context = (Activity) context;
    }

    /**
     * This method will give drawable from bitmap
     * @param bitmap Bitmap
     * @return Drawable
     */
    public Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * This method will draw a view into a new bitmap
     * @param view View to draw
     * @return Bitmap of the view
     */
    public Bitmap getBitmapFromView(View view) {
        // Uses the view's current size. A view not yet laid out has width or height 0, for which
        // createBitmap throws IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * This method will open camera activity for capturing image
     * @param requestCode Request code for opening this activity
     */
    public void getImageFromCamera(int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each capture its own file name.
        contentUri = getContentUri("stickers" + Calendar.getInstance().getTimeInMillis() + ".png");
        List<ResolveInfo> resolvedCameraActivities = context.getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo cameraActivity : resolvedCameraActivities) {
            String packageName = cameraActivity.activityInfo.packageName;
            // Every activity that can handle the capture intent gets read and write access,
            // because the camera app writes into this app's private file through the URI.
            context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // Starts only when some activity handles the intent. Otherwise nothing launches, but
        // contentUri still points at the new file.
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(captureIntent, requestCode);
        }
    }

    /**
     * This method will open gallery for choosing image
     * @param requestCode Request code for opening this activity
     */
    public void getImageFromGallery(int requestCode) {
        Intent getIntent = new Intent(Intent.ACTION_PICK);
        getIntent.setType("image/*");
        // setAction replaces ACTION_PICK, so the intent is sent as ACTION_GET_CONTENT with the
        // image type.
        getIntent.setAction(Intent.ACTION_GET_CONTENT);
        context.startActivityForResult(getIntent, requestCode);
    }

    /**
     * Any existing file with this name is deleted first, so the URI names a file that exists only
     * once something writes it. The authority is the package name, so FileProvider must be
     * declared with that authority and must cover getFilesDir().
     */
    public Uri getContentUri(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }

    public Uri getContentUriForCamera() {
        return contentUri;
    }

    /**
     * This method will list the applications that handle an action
     * @return List of applications package names
     */
    public ArrayList<String> getAppsThatSupportsAction(String action) {
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<String> packageList = new ArrayList<>();
        for(ResolveInfo info: resolveInfoList) {
            packageList.add(info.activityInfo.packageName);
        }
        return packageList;
    }

    /**
     * This method will save bitmap to gallery
     * @param bitmap Bitmap
     * @return File object
     */
    public File saveBitmapToGallery(Bitmap bitmap, Ads googleAds) {
        // Images go under DCIM in a folder named by the app label, which is created when missing.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getAppName());
        if(!f.exists()) {
            f.mkdirs();
        }
        String randomName = getAppName() + "_" + Calendar.getInstance().getTimeInMillis() +".png";
        f = new File(f, randomName);

        // Covers a second save within the same millisecond, which would produce the same name.
        if(f.exists()) {
            f.delete();
        }

        final File file = f.getAbsoluteFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // The scan and the ShareActivity launch are posted to the UI thread, so this method
            // can be called from a worker thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                }
            });

            Intent share=new Intent(context,ShareActivity.class);

            share.putExtra("picture_path", file.getAbsolutePath());

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(share);
                }
            });
            return f;
        }
        catch (Exception e) {
           e.printStackTrace();
        }
        finally {
            // A failed compress or flush skips the close above, so the stream is released here.
            if (fos != null) {
                try { fos.close(); } catch (IOException ignored) { }
            }
        }
        // Any failure returns null, and neither the scan nor the share screen runs.
        return null;
    }


    /**
     * This method will return application name
     * @return Application name
     */
    public String getAppName() {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {}
        // Falls back to "(unknown)" when the package lookup fails. That text then names the
        // gallery folder and the saved files.
        return (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }

    /**
     * This method will provide screen resolution
     * @return Integer array containing screen width and height
     */
    public int[] getScreenSizeInPixels() {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        return new int[]{(outMetrics.widthPixels), (outMetrics.heightPixels)};
    }
}
