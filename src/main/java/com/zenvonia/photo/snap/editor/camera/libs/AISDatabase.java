package com.zenvonia.photo.snap.editor.camera.libs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Thin wrappers over SQLiteDatabase that take lists instead of arrays. The caller opens the
 * database and keeps ownership of it.
 */
public class AISDatabase {

    Context context;

    /**
     * Constructor
     * @param context Context for current activity
     */
    public AISDatabase(Context context) {
        this.context = context;
    }

    /**
     * This method will insert data to local database
     * @param db Current SQLiteDatabase object
     * @param tableName Table name
     * @param coulmnNames Array list of coulmn names
     * @param values Array list of coulmn values
     * @return Number of rows inserted
     */
    public long insertData(SQLiteDatabase db, String tableName, ArrayList<String> coulmnNames, ArrayList<String> values) {
        // Null lists or lists of different sizes are logged and return 0. db.insert returns -1 on
        // its own failure, so 0 means bad arguments and -1 means a failed insert.
        if(coulmnNames != null && values != null) {
            if(coulmnNames.size()!=values.size()) {
                Log.e("AIS Insert Error:", "Number of columns and number of values doesn't match.");
                return 0;
            } else {
                ContentValues contentValues = new ContentValues();
                for(int i = 0; i < coulmnNames.size() ; i++) {
                    // Column i is paired with value i, and every value is stored as a string.
                    contentValues.put(coulmnNames.get(i), values.get(i));
                }
                return db.insert(tableName, null, contentValues);
            }
        } else {
            Log.e("AIS Insert Error:", "columneList and valueList must not be null");
        }
        return 0;
    }

    /**
     * This method will return all data as a cursor or data from a particular table according to a condition
     * @param db Current SQLiteDatabase object
     * @param tableName Table name
     * @param columns Array list of coulmn names to get data from
     * @param whereClause Where clause for query
     * @param whereArgs Where argument for query
     * @return Cursor object
     */
    public Cursor getData(SQLiteDatabase db, String tableName, ArrayList<String> columns, String whereClause, ArrayList<String> whereArgs) {
        String[] projection;
        // A null column list becomes a null projection, which selects all columns.
        if(columns != null) {
            projection = new String[columns.size()];
            projection = columns.toArray(projection);
        } else {
            projection = null;
        }

        // The where clause and its args must be both null or both non-null, even when the clause
        // has no placeholders. A mismatch returns a null cursor, so callers must check for it.
        if((whereClause == null && whereArgs != null) || (whereClause != null && whereArgs == null)) {
            Log.e("AIS get data Error", "selection and selectionArgs mismatch");
            return null;
        } else {
            String[] selectionArgs;
            if(whereArgs != null) {
                selectionArgs = new String[whereArgs.size()];
                selectionArgs = whereArgs.toArray(selectionArgs);
            } else {
                selectionArgs = null;
            }

            // The caller must close the returned cursor.
            return db.query(tableName, projection, whereClause, selectionArgs, null, null, null);
        }
    }

    /**
     * This method will update data to local database
     * @param db Current SQLiteDatabase object
     * @param tableName Table name
     * @param coulmnNames Array list of coulmn names
     * @param values Array list of coulmn values
     * @param whereClause Where clause for query
     * @param whereArgs Where argument for query
     * @return Number of rows updated
     */
    public int updateData(SQLiteDatabase db, String tableName,  ArrayList<String> coulmnNames, ArrayList<String> values, String whereClause, ArrayList<String> whereArgs) {
        if(coulmnNames != null && values != null) {
            if(coulmnNames.size()!=values.size()) {
                Log.e("Update Error:", "Number of columns and number of values doesn't match.");
                return 0;
            } else {

                // Same pairing rule as getData. A null clause with null args updates every row.
                if((whereClause == null && whereArgs != null) || (whereClause != null && whereArgs == null)) {
                    Log.e("AIS update data Error", "whereClause and whereArgs mismatch");
                    return 0;
                } else {
                    String[] selectionArgs;
                    if(whereArgs != null) {
                        selectionArgs = new String[whereArgs.size()];
                        selectionArgs = whereArgs.toArray(selectionArgs);
                    } else {
                        selectionArgs = null;
                    }

                    ContentValues contentValues = new ContentValues();
                    for(int i = 0; i < coulmnNames.size() ; i++) {
                        contentValues.put(coulmnNames.get(i), values.get(i));
                    }

                    return db.update(tableName, contentValues, whereClause, selectionArgs);
                }
            }
        } else {
            Log.e("AIS Update Error:", "columneList and valueList must not be null");
        }
        return 0;
    }

    /**
     * This method will delete data to local database
     * @param db Current SQLiteDatabase object
     * @param tableName Table name
     * @param whereClause Where clause for query
     * @param whereArgs Where argument for query
     * @return Number of rows updated
     */
    public int deleteData(SQLiteDatabase db, String tableName, String whereClause, ArrayList<String> whereArgs) {
        // A null clause with null args deletes every row in the table.
        if((whereClause == null && whereArgs != null) || (whereClause != null && whereArgs == null)) {
            Log.e("AIS delete data Error", "whereClause and whereArgs mismatch");
            return 0;
        } else {
            String[] selectionArgs;
            if(whereArgs != null) {
                selectionArgs = new String[whereArgs.size()];
                selectionArgs = whereArgs.toArray(selectionArgs);
            } else {
                selectionArgs = null;
            }

            return db.delete(tableName, whereClause, selectionArgs);
        }

    }

    /**
     * This method will execute a custom query
     * @param db Current SQLiteDatabase object
     * @param querry Querry string
     */
    public void executeQuery(SQLiteDatabase db, String querry) {
        // The statement runs as given with no bound arguments and returns no rows. SQL errors
        // surface as SQLException.
        db.execSQL(querry);
    }
}
