package com.velmerix.mycamera.imageedit.utils;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapUtils {

    /**
     * The bitmap scaled, up or down, to fit inside the view, keeping its ratio.
     */
    public static Bitmap compressionFiller(Bitmap bitmap, View view) {
        float scale = Math.min((float) view.getWidth() / bitmap.getWidth(),
                (float) view.getHeight() / bitmap.getHeight());
        // A side never rounds down to nothing.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
