/*
 * Opens or creates the app's database file and builds the download and image-edit tables in it
 * from their CREATE statements. On any version change onUpgrade drops both tables and runs
 * onCreate again, so rows stored before the change are discarded.
 */
package com.velmerix.mycamera.imageedit.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmerix.mycamera.imageedit.databases.tables.DownLoadTable;
import com.velmerix.mycamera.imageedit.databases.tables.ImageEditTable;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "wallpaperedit.db";
    /**
     * Raising this number makes the next open call onUpgrade, which wipes both tables.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses "if not exists", so running onCreate again after the drops in
        // onUpgrade is safe.
        db.execSQL(DownLoadTable.createDownLoadTable());
        db.execSQL(ImageEditTable.createImageEditTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DownLoadTable.DOWNLOADTABLENAME);
        db.execSQL("DROP TABLE IF EXISTS " + ImageEditTable.IMAGEEDITTABLENAME);
        onCreate(db);
    }

}
