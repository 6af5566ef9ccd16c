/*
 * Stores one row per downloaded file, matched in practice by its download path, and copies rows to
 * and from DownLoadFileEntity. Writes go through addOrUpdateFileForDownLoadPath, which inserts or
 * updates by download path, and updateDownLoadStatus, which only updates. Reads look up by the
 * fileId column, by download path or by category, or list every row. deleteDownLoadData removes
 * rows by local save path and also deletes that file from disk. Apart from deleteDownLoadData, the
 * methods catch and print exceptions and fall back to null, an empty list, -1 or nothing.
 */
package com.velmerix.mycamera.imageedit.databases.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velmerix.mycamera.imageedit.databases.BaseTable;
import com.velmerix.mycamera.imageedit.imageeditdo.DownLoadFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadTable extends BaseTable {

    /**
     * These strings are the stored column names; renaming one without raising the DBHelper version
     * leaves existing databases with the old column, and queries on the new name fail.
     */
    public static final String DOWNLOADTABLENAME = "download_table";
    public static final String CATEGORY_ID = "category_id";
    public static final String SIMIMAGEURL = "simimageurl";
    public static final String ISDYNWALLPAPER = "dyn_wallpaaer";

    private static final String FILEDOWNLOADSTAUTS = "fileDownLoadStauts";
    private static final String FILELOCALADDRESS = "filelocalsaveaddress";
    private static final String FILEDOWNLOADPATH = "filedownloadaddress";
    private static final String FILELOADSIZE = "fileLoadSize";
    private static final String FILENAME = "fileName";
    private static final String FILESIZE = "fileSize";
    private static final String FILEID = "fileId";

    public DownLoadTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return DOWNLOADTABLENAME;
    }

    /**
     * The _id INTEGER PRIMARY KEY column aliases SQLite's rowid. No column is declared unique, so
     * uniqueness per download path depends on addOrUpdateFileForDownLoadPath doing a lookup before it
     * writes.
     */
    public static String createDownLoadTable() {
        // SQLite accepts BIGINT and VARCHAR through type affinity, storing them as INTEGER and
        // TEXT.
        StringBuffer sbSQL = new StringBuffer();

        sbSQL.append("CREATE TABLE if not exists " + DOWNLOADTABLENAME + " (\n");
        sbSQL.append(" " + ID + " INTEGER PRIMARY KEY," + "\n");
        sbSQL.append(" " + FILEID + " INTEGER," + "\n");
        sbSQL.append(" " + FILESIZE + " BIGINT," + "\n");
        sbSQL.append(" " + FILELOADSIZE + " BIGINT," + "\n");
        sbSQL.append(" " + FILELOCALADDRESS + " VARCHAR," + "\n");
        sbSQL.append(" " + FILEDOWNLOADPATH + " VARCHAR," + "\n");
        sbSQL.append(" " + ISDYNWALLPAPER + " INTEGER," + "\n");
        sbSQL.append(" " + CATEGORY_ID + " VARCHAR," + "\n");
        sbSQL.append(" " + SIMIMAGEURL + " VARCHAR," + "\n");
        sbSQL.append(" " + FILENAME + " VARCHAR," + "\n");
        sbSQL.append(" " + FILEDOWNLOADSTAUTS + " VARCHAR);" + "\n");
        return sbSQL.toString();
    }

    /**
     * Writes every entity field, inserting a new row or updating the rows that already have the
     * same download path. The return value differs by branch: an update gives the number of rows
     * changed (1 for a single match), while an insert gives the new rowid, or -1 if the insert
     * fails. For example, a first save into an empty table returns 1 as a rowid, and saving the
     * same path again also returns 1, now as a count.
     */
    public long addOrUpdateFileForDownLoadPath(DownLoadFileEntity downLoadFileEntity) {
        ContentValues values = null;
        Cursor cursor = null;
        long id = -1;
        try {
            values = new ContentValues();
            values.put(FILEID, downLoadFileEntity.fileId);
            values.put(ISDYNWALLPAPER, downLoadFileEntity.isDynamicWallpaper);
            values.put(FILESIZE, downLoadFileEntity.fileSize);
            values.put(FILELOADSIZE, downLoadFileEntity.fileLoadSize);
            values.put(FILELOCALADDRESS, downLoadFileEntity.fileLocalSaveAddress);
            values.put(FILEDOWNLOADPATH, downLoadFileEntity.fileDownLoadPath);
            values.put(FILENAME, downLoadFileEntity.fileName);
            values.put(CATEGORY_ID, downLoadFileEntity.categoryId);
            values.put(SIMIMAGEURL, downLoadFileEntity.sim_Imageurl);
            values.put(FILEDOWNLOADSTAUTS, downLoadFileEntity.fileDownLoadStauts);
            // Looks up by download path before writing, because the schema has no unique
            // constraint to stop duplicate rows for one path.
            cursor = mDB.query(DownLoadTable.DOWNLOADTABLENAME, null, FILEDOWNLOADPATH + " =? ",
                    new String[] {"" + downLoadFileEntity.fileDownLoadPath}, null, null, null);
            if (cursor.moveToNext()) {
                id = mDB.update(DownLoadTable.DOWNLOADTABLENAME, values, FILEDOWNLOADPATH + " =? ",
                        new String[] {"" + downLoadFileEntity.fileDownLoadPath});
            } else {
                id = mDB.insert(DownLoadTable.DOWNLOADTABLENAME, null, values);
            }

        } catch (SQLException exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (values != null) {
                // Clearing the ContentValues does not affect a write that has already finished.
                values.clear();
            }
        }
        return id;
    }

    /**
     * Updates the download progress and status for the rows with this download path. fileSize and
     * fileName are left as stored, and nothing is inserted if no row has that path.
     */
    public void updateDownLoadStatus(DownLoadFileEntity downLoadFileEntity) {
        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put(ISDYNWALLPAPER, downLoadFileEntity.isDynamicWallpaper);
            values.put(FILEID, downLoadFileEntity.fileId);
            values.put(FILELOADSIZE, downLoadFileEntity.fileLoadSize);
            values.put(FILEDOWNLOADSTAUTS, downLoadFileEntity.fileDownLoadStauts);
            values.put(FILELOCALADDRESS, downLoadFileEntity.fileLocalSaveAddress);
            // The path being written is the same one the where clause matches on, so it does not
            // change.
            values.put(FILEDOWNLOADPATH, downLoadFileEntity.fileDownLoadPath);
            values.put(CATEGORY_ID, downLoadFileEntity.categoryId);
            values.put(SIMIMAGEURL, downLoadFileEntity.sim_Imageurl);
            mDB.update(DOWNLOADTABLENAME, values, FILEDOWNLOADPATH + " =? ",
                    new String[] {"" + downLoadFileEntity.fileDownLoadPath});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }

    /**
     * @Description: 根据文件的ID获取一个文件实体，通过这个实体，获取文件在本地路径，
     * 文件的下载状态，文件大小，是否动态壁纸
     */
    public DownLoadFileEntity getOneDownLoadFileEntityForId(int fileId) {
        // The query matches on the fileId column, not on _id. Only the first match is read, and
        // only the local path, status, size and dynamic flag are filled; all other entity fields
        // keep their defaults.
        DownLoadFileEntity downLoadFileEntity = null;
        Cursor cursor = null;
        try {
            cursor = mDB.query(DOWNLOADTABLENAME, null, FILEID + "=? ",
                    new String[] {"" + fileId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                downLoadFileEntity = new DownLoadFileEntity();
                cursor.moveToFirst();
                downLoadFileEntity.fileLocalSaveAddress =
                        cursor.getString(cursor.getColumnIndex(FILELOCALADDRESS));
                downLoadFileEntity.fileDownLoadStauts =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADSTAUTS));
                downLoadFileEntity.fileSize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
                downLoadFileEntity.isDynamicWallpaper =
                        cursor.getInt(cursor.getColumnIndex(ISDYNWALLPAPER));
                // The row is checked against the disk. If the saved file is missing or empty, size
                // becomes 0 and the path becomes "". For example, a row with fileSize 2048 whose
                // file was removed comes back with fileSize 0 and an empty path, so the caller
                // sees it as not downloaded.
                File file = new File(downLoadFileEntity.fileLocalSaveAddress);
                if (!file.exists() || file.length() == 0) {
                    downLoadFileEntity.fileSize = 0;
                    downLoadFileEntity.fileLocalSaveAddress = "";
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is null when no row has this fileId.
        return downLoadFileEntity;
    }

    /**
     * @Description: 根据文件的下载地址获取一个文件实体，通过这个实体，获取文件在本地路径，
     * 文件的下载状态，文件的下载进度大小，
     */
    public DownLoadFileEntity getOneDownLoadFileEntityForFileId(String filePath) {
        // Matches on the download path and copies every column except fileDownLoadPath itself, so
        // that field stays at its default in the result. Unlike the lookup by id, it does not
        // check the file on disk.
        DownLoadFileEntity downLoadFileEntity = null;
        Cursor cursor = null;
        try {
            cursor = mDB.query(DOWNLOADTABLENAME, null, FILEDOWNLOADPATH + "=? ",
                    new String[] {filePath}, null, null, null);
            // Only the first matching row is used; with no match the result stays null.
            if (cursor.moveToNext()) {
                downLoadFileEntity = new DownLoadFileEntity();
                downLoadFileEntity.fileId = cursor.getInt(cursor.getColumnIndex(FILEID));
                downLoadFileEntity.fileSize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
                downLoadFileEntity.fileLoadSize =
                        cursor.getLong(cursor.getColumnIndex(FILELOADSIZE));
                downLoadFileEntity.fileLocalSaveAddress =
                        cursor.getString(cursor.getColumnIndex(FILELOCALADDRESS));
                downLoadFileEntity.fileName = cursor.getString(cursor.getColumnIndex(FILENAME));
                downLoadFileEntity.fileDownLoadStauts =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADSTAUTS));
                downLoadFileEntity.categoryId =
                        cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                downLoadFileEntity.sim_Imageurl =
                        cursor.getString(cursor.getColumnIndex(SIMIMAGEURL));
                downLoadFileEntity.isDynamicWallpaper =
                        cursor.getInt(cursor.getColumnIndex(ISDYNWALLPAPER));

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadFileEntity;
    }

    public DownLoadFileEntity getOneDownLoadFileEntityForDownLoadAddress(String filePath) {
        // Same download-path lookup as the method above, but fileDownLoadPath is copied as well,
        // so the returned entity carries every stored column.
        DownLoadFileEntity downLoadFileEntity = null;
        Cursor cursor = null;
        try {
            cursor = mDB.query(DOWNLOADTABLENAME, null, FILEDOWNLOADPATH + "=? ",
                    new String[] {filePath}, null, null, null);
            if (cursor.moveToNext()) {
                downLoadFileEntity = new DownLoadFileEntity();
                downLoadFileEntity.fileId = cursor.getInt(cursor.getColumnIndex(FILEID));
                downLoadFileEntity.fileSize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
                downLoadFileEntity.fileLoadSize =
                        cursor.getLong(cursor.getColumnIndex(FILELOADSIZE));
                downLoadFileEntity.fileLocalSaveAddress =
                        cursor.getString(cursor.getColumnIndex(FILELOCALADDRESS));
                downLoadFileEntity.fileDownLoadPath =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADPATH));
                downLoadFileEntity.fileName = cursor.getString(cursor.getColumnIndex(FILENAME));
                downLoadFileEntity.fileDownLoadStauts =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADSTAUTS));
                downLoadFileEntity.categoryId =
                        cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                downLoadFileEntity.sim_Imageurl =
                        cursor.getString(cursor.getColumnIndex(SIMIMAGEURL));
                downLoadFileEntity.isDynamicWallpaper =
                        cursor.getInt(cursor.getColumnIndex(ISDYNWALLPAPER));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadFileEntity;
    }

    /**
     * @Description: 通过类别ID获取当前类别下所有的下载文件
     */
    public List<DownLoadFileEntity> getAllFilesForCategoryId(String categoryId) {
        // The list is created before the query, so the caller gets an empty list, never null, when
        // nothing matches or the query throws. An exception partway through the loop returns the
        // rows read so far.
        List<DownLoadFileEntity> downLoadFileEntities = new ArrayList<DownLoadFileEntity>();
        Cursor cursor = null;
        try {
            // category_id is a text column, so the category is compared as a string.
            cursor = mDB.query(DOWNLOADTABLENAME, null, CATEGORY_ID + " =? ", new String[] {
                    categoryId}, null, null, null);

            while (cursor.moveToNext()) {
                DownLoadFileEntity downLoadFileEntity = new DownLoadFileEntity();
                downLoadFileEntity.fileId = cursor.getInt(cursor.getColumnIndex(FILEID));
                downLoadFileEntity.fileSize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
                downLoadFileEntity.fileLoadSize =
                        cursor.getLong(cursor.getColumnIndex(FILELOADSIZE));
                downLoadFileEntity.fileLocalSaveAddress =
                        cursor.getString(cursor.getColumnIndex(FILELOCALADDRESS));
                downLoadFileEntity.fileDownLoadPath =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADPATH));
                downLoadFileEntity.fileName = cursor.getString(cursor.getColumnIndex(FILENAME));
                downLoadFileEntity.fileDownLoadStauts =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADSTAUTS));
                downLoadFileEntity.categoryId =
                        cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                downLoadFileEntity.sim_Imageurl =
                        cursor.getString(cursor.getColumnIndex(SIMIMAGEURL));
                downLoadFileEntity.isDynamicWallpaper =
                        cursor.getInt(cursor.getColumnIndex(ISDYNWALLPAPER));
                downLoadFileEntities.add(downLoadFileEntity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadFileEntities;
    }

    /**
     * @Description: 获取所有的下载文件
     */
    public List<DownLoadFileEntity> getAllFiles() {
        List<DownLoadFileEntity> downLoadFileEntities = new ArrayList<DownLoadFileEntity>();
        Cursor cursor = null;
        try {
            // No ORDER BY is given, so the order of the rows is not specified by the query.
            cursor = mDB.query(DOWNLOADTABLENAME, null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                DownLoadFileEntity downLoadFileEntity = new DownLoadFileEntity();
                downLoadFileEntity.fileId = cursor.getInt(cursor.getColumnIndex(FILEID));
                downLoadFileEntity.fileSize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
                downLoadFileEntity.fileLoadSize =
                        cursor.getLong(cursor.getColumnIndex(FILELOADSIZE));
                downLoadFileEntity.fileLocalSaveAddress =
                        cursor.getString(cursor.getColumnIndex(FILELOCALADDRESS));
                downLoadFileEntity.fileDownLoadPath =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADPATH));
                downLoadFileEntity.fileName = cursor.getString(cursor.getColumnIndex(FILENAME));
                downLoadFileEntity.fileDownLoadStauts =
                        cursor.getString(cursor.getColumnIndex(FILEDOWNLOADSTAUTS));
                downLoadFileEntity.categoryId =
                        cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                downLoadFileEntity.sim_Imageurl =
                        cursor.getString(cursor.getColumnIndex(SIMIMAGEURL));
                downLoadFileEntity.isDynamicWallpaper =
                        cursor.getInt(cursor.getColumnIndex(ISDYNWALLPAPER));
                downLoadFileEntities.add(downLoadFileEntity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadFileEntities;
    }

    /**
     * @Description: 删除一条已经下载的数据
     */
    public int deleteDownLoadData(String address) {
        // Matches on the local save path, not the download path. The row is deleted first and then
        // the file, and the file is removed even when no row matched. A null address is bound as
        // the text "null" and TextUtils.isEmpty skips the file step. The return value is the
        // number of rows removed, and exceptions are not caught.
        int deletedRows = mDB.delete(DOWNLOADTABLENAME, FILELOCALADDRESS + " =? ", new String[] {"" + address});
        if (!TextUtils.isEmpty(address)) {
            File file = new File(address);
            if (file.exists()) {
                file.delete();
            }
        }
        return deletedRows;
    }
}
