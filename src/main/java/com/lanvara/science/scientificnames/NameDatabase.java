/*
 * Reads and writes the names table of the bundled SQLite file. The constructor makes sure the file
 * exists by having the shared helper copy it from assets. getAllNames reads through that shared
 * helper, while the insert, delete and mark methods write through this object's own inherited
 * helper on the same file. Every method opens a database, runs one statement and closes it in a
 * finally block, so no connection stays open between calls.
 */
package com.lanvara.science.scientificnames;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class NameDatabase extends NameDatabaseHelper {
    NameDatabaseHelper databaseHelper;
    private final Context context;
    protected static final String TAG = "com.lanvara.science.scientificnames.NameDatabase";
    Preferences preferences;

    public NameDatabase(Context context) {
        super(context);
        // Singleton helper, used to create the file and for reads; writes go through this instance
        // instead.
        databaseHelper = NameDatabaseHelper.getInstance(context);
        this.context = context;


        preferences = new Preferences(context);

        try {
            // On first run this copies the asset database into place; later runs find the file and
            // do nothing.
            databaseHelper.createDatabase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // Construction fails outright rather than leaving callers with no table to query.
            throw new Error("UnableToCreateDatabase");
        } finally {
            // The finally block closes the shared helper whether or not creation succeeded, so no
            // connection is held after construction.
            databaseHelper.close();
        }
    }

    public ArrayList<ScientificName> getAllNames() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        ArrayList<ScientificName> names = new ArrayList<>();

        try {

            String query = "SELECT * FROM sciname ORDER BY commonname ASC";
            // Sort direction comes from the saved setting, which defaults to ascending when it was
            // never set.
            if (!preferences.isAscending()) {
                query = "SELECT * FROM sciname ORDER BY commonname DESC";
            }
            Cursor cursor = db.rawQuery(query, null);

            // Reads one entry per cursor row; with zero rows the list stays empty, and on any
            // error the stack trace is printed and the rows read so far are returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String commonName = cursor.getString(cursor.getColumnIndex("commonname"));
                    String binoName = cursor.getString(cursor.getColumnIndex("binoname"));
                    int markedRead = cursor.getInt(cursor.getColumnIndex("markedread"));
                    names.add(new ScientificName(id, commonName, binoName,markedRead));
                    cursor.moveToNext();
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return names;
    }

    public void insertName(ScientificName name) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Only the two name columns are written; id and markedread are not set here.
            values.put("commonname", name.getCommonName());
            values.put("binoname", name.getBinomialName());
            database.insert("sciname", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    public void deleteName(int id){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Deletes the row whose id matches; the id is placed into the SQL as a quoted literal.
            database.execSQL("DELETE  FROM  sciname" + " WHERE id=" + "'" + id + "'");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

    }

    public void markAsRead(int id){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Sets the read flag to 1 for the given row; markAsUnread below does the same with 0.
            database.execSQL("UPDATE sciname SET markedread=1"
                    + " WHERE id=" + "'" + id + "'");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

    }

    public void markAsUnread(int id){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.execSQL("UPDATE sciname SET markedread=0"
                    + " WHERE id=" + "'" + id + "'");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

    }

}
