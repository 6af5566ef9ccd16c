/*
 * Keeps one SQLite row per edited image, holding the file's absolute path and its save time as
 * text. createImageEditTable supplies the schema, addOrUpdateImageListData writes or rewrites the
 * row for a path, selectAllEditImage reads all rows newest first, and deleteEditImage removes rows
 * by path, all through the mDB handle from the superclass.
 */
package com.velmerix.mycamera.imageedit.databases.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmerix.mycamera.imageedit.databases.BaseTable;
import com.velmerix.mycamera.imageedit.imageeditdo.ImageEditEntity;

import java.util.ArrayList;
import java.util.List;

public class ImageEditTable extends BaseTable {

    public static final String IMAGEEDITTABLENAME="imageedit_table";

    public static final String INDEXSAVETIME ="index_save_time";
    public static final String EDITFILEABSPATH="edit_file_path";

    public ImageEditTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return IMAGEEDITTABLENAME;
    }



    /**
     * _id INTEGER PRIMARY KEY makes _id an alias for SQLite's rowid, so new rows get rising ids,
     * and selectAllEditImage sorts on them for its newest-first order; the path column has no
     * unique constraint.
     */
    public static String createImageEditTable(){
        StringBuffer buffer=new StringBuffer();
        buffer.append("CREATE TABLE if not exists "+IMAGEEDITTABLENAME+" (\n");
        buffer.append(" _id INTEGER PRIMARY KEY,\n");
        buffer.append(" "+INDEXSAVETIME +" VARCHAR,\n");
        buffer.append(" "+EDITFILEABSPATH +" VARCHAR);\n");
        return buffer.toString();
    }


    /**
     * A null entity returns -1 at once. When a row with the same path exists, every such row is
     * updated and the result is the number of rows changed. Otherwise the result is the new row
     * id, or -1 if the insert fails or anything throws.
     */
    public long addOrUpdateImageListData(ImageEditEntity mImageEditEntity){

        long resultId=-1;
        Cursor cursor=null;

        if (mImageEditEntity==null){
            return resultId;
        }


        try{

            ContentValues values = new ContentValues();
            // The time is stored as decimal text, and selectAllEditImage parses it back with
            // Long.parseLong, so it must stay a plain long.
            values.put(INDEXSAVETIME, ""+mImageEditEntity.saveImageTime);
            values.put(EDITFILEABSPATH, mImageEditEntity.imageFileAbsPath);

            cursor = mDB.query(IMAGEEDITTABLENAME, null,  EDITFILEABSPATH+" =? ", new String[]{""+mImageEditEntity.imageFileAbsPath}, null, null, null);
            if (cursor!=null && cursor.moveToNext()){

                resultId= mDB.update(IMAGEEDITTABLENAME, values,   EDITFILEABSPATH+" =? ", new String[]{""+mImageEditEntity.imageFileAbsPath});
            }else{
                resultId = mDB.insert(IMAGEEDITTABLENAME, null, values);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return resultId;
    }





    /**
     * The result is null rather than an empty list when the table has no rows or the query throws.
     * An updated row keeps its _id, so it keeps its place in the order. If a stored time fails
     * Long.parseLong, the list already exists, so the rows read before that one are still
     * returned.
     */
    public List<ImageEditEntity> selectAllEditImage(){
        List<ImageEditEntity> mEditImageList=null;
        Cursor cursor=null;

        try {

           cursor = mDB.query( IMAGEEDITTABLENAME, null, null , null, null, null, "_id desc");
           if(cursor!=null && cursor.getCount()>0){
               mEditImageList=new ArrayList<>();
               while (cursor.moveToNext()){
                    ImageEditEntity mEditEntity=new ImageEditEntity();
                    mEditEntity.imageFileAbsPath=cursor.getString(cursor.getColumnIndex(EDITFILEABSPATH));
                    mEditEntity.saveImageTime=Long.parseLong(cursor.getString(cursor.getColumnIndex(INDEXSAVETIME)));
                    mEditImageList.add(mEditEntity);
               }

           }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return mEditImageList;
    }



    /**
     * Returns how many rows had exactly this path, 0 if none; database exceptions are not caught
     * here.
     */
    public int deleteEditImage(String mImageFileAbsPath){
        return mDB.delete(IMAGEEDITTABLENAME,   EDITFILEABSPATH+" =? ", new String[]{""+mImageFileAbsPath});
    }
}
