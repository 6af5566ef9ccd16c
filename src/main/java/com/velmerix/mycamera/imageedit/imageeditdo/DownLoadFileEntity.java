/*
 * Holds the data for one downloaded file in public fields with no logic, so any code that fills or
 * reads it sees and changes the same values directly.
 */
package com.velmerix.mycamera.imageedit.imageeditdo;

/**
 * One downloaded file as DownLoadTable stores it.
 */
public class DownLoadFileEntity {
    public int fileId;
    public long fileSize;
    public long fileLoadSize;
    public String fileLocalSaveAddress;
    public String fileDownLoadPath;
    public String fileName;
    public String fileDownLoadStauts;
    public String categoryId;
    public String sim_Imageurl;
    public int isDynamicWallpaper;
}
