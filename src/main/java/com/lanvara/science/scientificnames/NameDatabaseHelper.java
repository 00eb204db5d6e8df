/*
 * Opens the app's names database by file name at schema version 1 and fills it from a copy of the
 * same-named file in the app's assets. createDatabase must run before the first read. When no file
 * exists in the databases directory, it lets SQLiteOpenHelper create an empty one, closes it, then
 * overwrites it byte for byte with the asset. onCreate and onUpgrade do nothing, so every table
 * comes from the asset file.
 */
package com.lanvara.science.scientificnames;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NameDatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private static String TAG = "com.lanvara.science.scientificnames.NameDatabaseHelper";
    private static String databasePath = "";

    private static String DATABASE_NAME = "dbsci.db";


    private static NameDatabaseHelper instance;

    /**
     * Returns one shared helper, built from the application context so it does not hold on to an
     * activity.
     */
    public static synchronized NameDatabaseHelper getInstance(Context context) {

        if (instance == null) {
            instance = new NameDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }



    public NameDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        // Every constructor call resets this static path, but the value depends only on the app,
        // so it stays the same.
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    public void createDatabase() throws IOException {
        if (!databaseExists()) {
            //By calling this method an empty database will be created into the default system path
            //of your application so we can overwrite that database with our database.
            this.getWritableDatabase();
            this.close();
            try {
                copyDatabase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // Copy failures are rethrown as Error carrying the target path, not as
                // IOException.
                throw new Error(mIOException.toString() + " : " + databasePath + DATABASE_NAME);
            }
        }

    }

    //Check that the database file exists in the app's databases directory
    private boolean databaseExists() {
        File dbFile = new File(databasePath + DATABASE_NAME);
        return dbFile.exists();
    }

    //Copy the database from assets
    private void copyDatabase() throws IOException {
        InputStream mInput = context.getAssets().open(DATABASE_NAME);
        String outFileName = databasePath + DATABASE_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in 1024-byte chunks until read reports no more bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }


}
