/*
 * Implements the presenter by moving picture decoding and saving off the caller's thread. Each
 * request becomes a Runnable on the shared executor from ExecutorThread, and its outcome goes back
 * to the view given at construction. A view that updates widgets from these callbacks therefore
 * has to switch to the UI thread itself. Nothing here orders one request against another.
 */
package com.velmerix.mycamera.imageedit.imageeditdo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmerix.mycamera.imageedit.applications.AppConfig;
import com.velmerix.mycamera.imageedit.utils.BitmapUtils;
import com.velmerix.mycamera.imageedit.utils.ExecutorThread;

import java.io.File;

/**
 * Loads and saves pictures on ExecutorThread's pool; the view is called back on that thread.
 */
public class ImageEditPresenterimpl implements IWallpaperEditContent.IPresenter {

    private final IWallpaperEditContent.IMainView mView;

    public ImageEditPresenterimpl(IWallpaperEditContent.IMainView view) {
        mView = view;
    }

    @Override
    public void makeToBitmapForFilePath(final String filePath) {
        ExecutorThread.getExecutorThread().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // decodeFile returns null when the path cannot be read or decoded, and that is the
                // only failure reported; with no options the picture is decoded at full size.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    mView.loadBitmapFail();
                } else {
                    mView.requestForBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG into the app's edit folder, then reports the file.
     */
    @Override
    public void saveBitmapToFile(final Bitmap bitmap) {
        ExecutorThread.getExecutorThread().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // 95 is the JPEG quality; a null file from saveJpeg counts as failure and is
                // reported with a null path and name.
                File file = BitmapUtils.saveJpeg(bitmap, AppConfig.getEditPicturePath(), 95);
                if (file == null) {
                    mView.saveBitmapBack(false, null, null);
                } else {
                    mView.saveBitmapBack(true, file.getAbsolutePath(), file.getName());
                }
            }
        });
    }
}
