package com.velmerix.mycamera.imageedit.imageeditdo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmerix.mycamera.imageedit.applications.AppConfig;
import com.velmerix.mycamera.imageedit.utils.ExecutorThread;
import com.velmerix.mycamera.imageedit.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
                AppConfig.creatAllDir();
                String name = "IMG_" + System.currentTimeMillis() + ".jpg";
                File file = new File(AppConfig.getEditPicturePath(), name);
                boolean success = false;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    LogUtils.e("ImageEditPresenter", "save failed: " + e.getMessage());
                }
                mView.saveBitmapBack(success, file.getAbsolutePath(), name);
            }
        });
    }
}
