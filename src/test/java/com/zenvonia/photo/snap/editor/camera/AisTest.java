/*
 * Robolectric tests for the AIS helper library. They cover AISDatabase insert, query, update and
 * delete on a photos table; its refusal of null or mismatched argument lists; AISAnimation on a
 * real view and on a null one; and AISCommon's bitmap, app-name, screen-size and intent lookups.
 * Before each test the app is launched through App, ais.db is opened, and a photos table with one
 * row (a.png, fx) is created. Afterwards the database is closed and the ImageLoader singleton is
 * destroyed, so no loader state carries into the next test.
 */
package com.zenvonia.photo.snap.editor.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonia.photo.snap.editor.camera.libs.AISAnimation;
import com.zenvonia.photo.snap.editor.camera.libs.AISCommon;
import com.zenvonia.photo.snap.editor.camera.libs.AISDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AisTest {
    private Activity activity;
    private AISDatabase database;
    private SQLiteDatabase db;

    @Before
    public void launch() throws Exception {
        activity = App.launch();
        database = new AISDatabase(activity);
        db = activity.openOrCreateDatabase("ais.db", Context.MODE_PRIVATE, null);
        database.executeQuery(db, "CREATE TABLE photos (name TEXT, tool TEXT)");
        database.insertData(db, "photos", list("name", "tool"), list("a.png", "fx"));
    }

    @After
    public void close() {
        db.close();
        ImageLoader.getInstance().destroy();
    }

    /**
     * Builds an ArrayList, the type these tests pass to AISDatabase and compare results with.
     */
    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Reads each row's name and tool, in cursor order, into one flat list and compares it with the
     * given pairs, so the row count, order and values all matter; try-with-resources closes the
     * cursor.
     */
    private void assertRows(String... nameAndTool) {
        try (Cursor cursor = database.getData(db, "photos", list("name", "tool"), null, null)) {
            ArrayList<String> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
                rows.add(cursor.getString(1));
            }
            assertEquals(list(nameAndTool), rows);
        }
    }

    @Test
    public void databaseInsertsReadsUpdatesAndDeletesRows() {
        // insertData returns the new row id: the b.png row gets 2 because the a.png row from setup
        // holds 1.
        assertEquals(2, database.insertData(db, "photos", list("name", "tool"), list("b.png", "frame")));
        try (Cursor cursor = database.getData(db, "photos", list("tool"), "name = ?", list("b.png"))) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getCount());
            assertEquals("frame", cursor.getString(0));
        }
        // updateData and deleteData return the number of rows affected, one in each case here.
        assertEquals(1, database.updateData(db, "photos", list("tool"), list("light"), "name = ?", list("a.png")));
        assertEquals(1, database.deleteData(db, "photos", "tool = ?", list("frame")));
        // After the update and delete only a.png remains, with its tool now set to light.
        assertRows("a.png", "light");
    }

    @Test
    public void databaseRefusesNullOrMismatchedListsAndWhereArgs() {
        // Each call breaks one rule, such as a null list, value and column counts that differ, a
        // where clause without arguments, or arguments without a clause, and each must return 0 or
        // null instead of throwing.
        assertEquals(0, database.insertData(db, "photos", null, list("x")));
        assertEquals(0, database.insertData(db, "photos", list("name", "tool"), list("x")));
        assertNull(database.getData(db, "photos", null, "name = ?", null));
        assertNull(database.getData(db, "photos", null, null, list("a.png")));
        assertEquals(0, database.updateData(db, "photos", list("tool"), null, null, null));
        assertEquals(0, database.updateData(db, "photos", list("tool"), list("x", "y"), null, null));
        assertEquals(0, database.updateData(db, "photos", list("tool"), list("x"), "name = ?", null));
        assertEquals(0, database.deleteData(db, "photos", null, list("a.png")));
        // None of the refused calls changed the table: the row from setup is still there as it
        // was.
        assertRows("a.png", "fx");
    }

    @Test
    public void animationStartsOnTheViewAndANullViewIsIgnored() {
        View save = activity.findViewById(R.id.btnSave);
        AISAnimation animation = new AISAnimation(activity);
        animation.appyAnimation(save, android.R.anim.fade_in);
        // Starting the animation leaves it attached to the view, which is what this checks.
        assertNotNull(save.getAnimation());
        // A null view must be ignored without throwing; reaching the end of the test is the check.
        animation.appyAnimation(null, android.R.anim.fade_in);
    }

    @Test
    public void commonHelpersAnswerForTheApp() {
        AISCommon common = new AISCommon(activity);
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // The drawable must wrap the very same bitmap object, checked by identity.
        assertSame(bitmap, ((BitmapDrawable) common.getDrawableFromBitmap(bitmap)).getBitmap());
        assertEquals(activity.getString(R.string.app_name), common.getAppName());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertArrayEquals(new int[]{metrics.widthPixels, metrics.heightPixels}, common.getScreenSizeInPixels());

        // Registers a made-up app that handles ACTION_SEND, so getAppsThatSupportsAction has
        // exactly one package name to report.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND));
        assertEquals(list("com.example.mail"), common.getAppsThatSupportsAction(Intent.ACTION_SEND));
    }
}
