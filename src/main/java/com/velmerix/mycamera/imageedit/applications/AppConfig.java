package com.velmerix.mycamera.imageedit.applications;

import android.os.Environment;

import java.io.File;

/**
 * The app's picture folders on external storage: photos taken by the camera and edited pictures.
 */
public class AppConfig {

    private static final String APP_DIR = "MyCamera";

    public static String getCameraPicturePath() {
        return Environment.getExternalStorageDirectory() + File.separator + APP_DIR + File.separator + "Camera" + File.separator;
    }

    public static String getEditPicturePath() {
        return Environment.getExternalStorageDirectory() + File.separator + APP_DIR + File.separator + "Edit" + File.separator;
    }

    /**
     * Makes every picture folder that is missing; needs the storage permission.
     */
    public static void createAllDirs() {
        new File(getCameraPicturePath()).mkdirs();
        new File(getEditPicturePath()).mkdirs();
    }
}
