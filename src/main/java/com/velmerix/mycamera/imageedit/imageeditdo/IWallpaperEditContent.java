package com.velmerix.mycamera.imageedit.imageeditdo;

import android.graphics.Bitmap;

/**
 * The screens that show or edit a picture file and the presenter that loads and saves it.
 */
public interface IWallpaperEditContent {

    interface IMainView {
        void loadBitmapFail();

        void requestForBitmap(Bitmap bitmap);

        void saveBitmapBack(boolean success, String path, String name);
    }

    interface IPresenter {
        void makeToBitmapForFilePath(String filePath);

        void saveBitmapToFile(Bitmap bitmap);
    }
}
