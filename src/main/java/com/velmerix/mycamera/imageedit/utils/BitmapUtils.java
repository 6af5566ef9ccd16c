package com.velmerix.mycamera.imageedit.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.velmerix.mycamera.imageedit.applications.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The bitmap scaled, up or down, to fit inside the view, keeping its ratio.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, View view) {
        return scale(bitmap, Math.min((float) view.getWidth() / bitmap.getWidth(),
                (float) view.getHeight() / bitmap.getHeight()));
    }

    /**
     * The bitmap scaled by scale on both sides, filtered; a side never rounds down to nothing.
     */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG file IMG_<time>.jpg into the folder, after making the app's
     * folders. Returns the file, or null when it could not be written.
     */
    public static File saveJpeg(Bitmap bitmap, String folder, int quality) {
        AppConfig.createAllDirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return file;
            }
        } catch (IOException e) {
            LogUtils.e("BitmapUtils", "save failed: " + e.getMessage());
        }
        file.delete();
        return null;
    }
}
