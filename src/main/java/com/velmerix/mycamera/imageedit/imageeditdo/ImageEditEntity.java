package com.velmerix.mycamera.imageedit.imageeditdo;

/**
 * One saved edited picture: its file and when it was saved.
 */
public class ImageEditEntity {
    public long saveImageTime;
    public String imageFileAbsPath;
}
