/*
 * Process-wide holder of the single database connection and of table objects built lazily on top
 * of it. getInstance creates the instance and opens the database with the application context, and
 * the table getters wrap that same handle, so callers reach them through getInstance.
 * closeDatabase closes the handle and clears the singleton, so a later getInstance starts over
 * with a fresh connection.
 */
package com.velmerix.mycamera.imageedit.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.databases.tables.DownLoadTable;
import com.velmerix.mycamera.imageedit.databases.tables.ImageEditTable;

public class DataBase {

	private static DataBase instance;
	private DBHelper mDatabaseOpenHelper;
	private SQLiteDatabase mSQLiteDatabase = null;
	// table define
	private DownLoadTable downLoadFileTable;
    private ImageEditTable mImageEditTable;

	/**
	 * Built on first call and then reused, sharing the handle that openDatabase stored on this
	 * instance.
	 */
	public DownLoadTable getDownLoadFileTable() {

		if (downLoadFileTable == null) {
			downLoadFileTable = new DownLoadTable(mSQLiteDatabase);
		}
		return downLoadFileTable;
	}
	
	/**
	 * Synchronized so that concurrent first calls create and open only one instance.
	 */
	public static synchronized DataBase getInstance() {
		if (instance == null) {
			instance = new DataBase();
			Context applicationContext = MyApplication.getInstance();
			instance.openDatabase(applicationContext);
		}
		return instance;
	}

	public ImageEditTable getImageEditTable(){
		if(mImageEditTable==null){
			mImageEditTable=new ImageEditTable(mSQLiteDatabase);
		}
		return mImageEditTable;
	}

	private void openDatabase(Context context) {
		try {
			mDatabaseOpenHelper = new DBHelper(context);
			// The table classes also write through this handle, not only read.
			mSQLiteDatabase = mDatabaseOpenHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cached singleton is dropped too, so the next getInstance opens the database again with
	 * new table objects.
	 */
	public void closeDatabase(){
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase.close();
			mSQLiteDatabase=null;
		}
		mDatabaseOpenHelper = null;
		instance = null;
	}
}
