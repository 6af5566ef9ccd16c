package com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview.Matrix3;

/**
 * Draws on a mutable copy of the picture off the main thread. handleImage gets the inverse of the
 * editor picture's display matrix, so what it draws in view coordinates lands on the picture's own
 * pixels; onPostResult gets the drawn copy on the main thread.
 */
public abstract class StickerTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private ImageEditActivity mContext;
    /** The inverse of the picture's display matrix, read on the main thread before the work. */
    private final Matrix mInverse = new Matrix();

    public StickerTask(ImageEditActivity activity) {
        this.mContext = activity;
    }

    @Override
    protected void onPreExecute() {
        float[] data = new float[9];
        mContext.getMainImageView().getImageMatrix().getValues(data);
        Matrix3 imageMatrix = new Matrix3(data);
        mInverse.setValues(imageMatrix.inverseMatrix().getValues());
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap resultBit = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBit);
        handleImage(canvas, mInverse);
        return resultBit;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        onPostResult(result);
    }

    public abstract void handleImage(Canvas canvas, Matrix m);

    public abstract void onPostResult(Bitmap result);
}
