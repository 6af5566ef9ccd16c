/*
 * Shared base for table helpers that all work on one SQLiteDatabase handle. Each subclass names
 * its table through getTableName, and the base runs existence checks and deletes against that
 * name. Every method catches exceptions, prints the stack trace and reports the failure as false.
 */
package com.velmerix.mycamera.imageedit.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseTable {

    protected SQLiteDatabase mDB;
    /**
     * Primary-key column that these base methods query and delete by, so every subclass table has
     * to declare a column with this name.
     */
    public static final String ID = "_id";

    public BaseTable(SQLiteDatabase database) {
        mDB = database;
    }

    protected abstract String getTableName();

    /**
     * Fetches only the _id column for the caller's where clause and arguments and returns true
     * when at least one row matches; a thrown exception leaves count at 0, so it yields false.
     */
    public boolean isExistsRecord(String where, String[] whereArgs) {
        Cursor cursor = null;
        int count = 0;
        try {
            String columns[] = { ID };
            cursor = mDB.query(getTableName(), columns, where, whereArgs, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // The close sits after the catch, so it also runs when getCount throws.
        if ((cursor != null) && !cursor.isClosed()) {
            cursor.close(); // 释放资源
        }

        return count > 0;
    }

    public boolean delete(int id) {
        long row = 0;
        try {
            // The id is an int, so it is concatenated straight into the where clause with no bind
            // arguments.
            row = mDB.delete(getTableName(), ID + " = " + id, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return row > 0;
    }

    public boolean deleteAll() {
        long row = 0;
        try {
            // A null where clause removes every row; an already empty table also gives false.
            row = mDB.delete(getTableName(), null, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return row > 0;
    }

}
