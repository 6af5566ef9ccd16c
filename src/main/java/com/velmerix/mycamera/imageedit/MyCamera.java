/*
 * Shows a portrait camera preview, optionally under a template overlay chosen by index, and turns
 * a shutter press into a saved JPEG that opens in the editor. The camera is opened in onResume and
 * released in onPause, while the surface callbacks track whether the SurfaceView exists.
 * startPreview runs only when both the camera and the surface are ready, so whichever of onResume
 * and surfaceCreated comes second starts the preview. After a failed decode or save, the preview
 * is restarted so the user can shoot again.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.applications.AppConfig;
import com.velmerix.mycamera.imageedit.utils.BitmapUtils;
import com.velmerix.mycamera.imageedit.utils.LogUtils;
import com.velmerix.mycamera.imageedit.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Camera screen: the preview of android.hardware.Camera on a SurfaceView, with the template
 * form_plate_(N+1) over it when the "indexPositions" extra N is given, and a shutter. The picture,
 * with the template drawn over it, is saved in the app's camera folder and EditImageWallDetail
 * opens on it with "index_file_path".
 */
public class MyCamera extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * The intent's index N picks FORM_PLATES[N]; for example, 2 gives form_plate_3. Any index
     * outside 0..5, including the default -1, leaves formPlateRes at 0 and hides the template.
     */
    private static final int[] FORM_PLATES = {R.mipmap.form_plate_1, R.mipmap.form_plate_2,
            R.mipmap.form_plate_3, R.mipmap.form_plate_4, R.mipmap.form_plate_5, R.mipmap.form_plate_6};

    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; setPreviewDisplay needs a live surface.
     */
    private boolean surfaceReady;
    /** Resource of the chosen template, 0 when none is chosen. */
    private int formPlateRes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_camera_layout);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_preview_sv);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        int index = getIntent().getIntExtra("indexPositions", -1);
        if (index >= 0 && index < FORM_PLATES.length) {
            formPlateRes = FORM_PLATES[index];
            ImageView formPlateIv = (ImageView) findViewById(R.id.camera_form_plate_iv);
            formPlateIv.setImageResource(formPlateRes);
            formPlateIv.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.camera_shutter_iv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            // Turning by 90 degrees matches the portrait layout. It only turns the preview, so
            // savePicture rotates the captured picture itself.
            mCamera.setDisplayOrientation(90);
            startPreview();
        } catch (RuntimeException e) {
            LogUtils.e("MyCamera", "open camera fail " + e.getMessage());
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            // Releasing in onPause frees the camera for other apps; onResume opens it again, for
            // example when the user comes back from the editor.
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null || !surfaceReady) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            LogUtils.e("MyCamera", "preview fail " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The preview must stop before the surface goes away; the camera itself stays open until
        // onPause.
        if (mCamera != null) mCamera.stopPreview();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_shutter_iv && mCamera != null) {
            // The preview stops once a picture is taken, which is why the failure paths below call
            // startPreview. Only the JPEG callback is supplied.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    savePicture(data);
                }
            });
        }
    }

    private void savePicture(byte[] data) {
        // A null or empty buffer, or bytes that cannot be decoded, all give null and take the same
        // failure path.
        Bitmap picture = data == null || data.length == 0 ? null
                : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            ToastUtils.showToast(R.string.getdata_fail);
            startPreview();
            return;
        }
        // The preview is turned to portrait; a landscape sensor picture is turned the same way.
        if (picture.getWidth() > picture.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // For example, a 4000x3000 picture becomes 3000x4000, matching the portrait preview.
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        }
        // Canvas needs a mutable bitmap, and copy gives one in ARGB_8888.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        if (formPlateRes != 0) {
            Bitmap formPlate = BitmapFactory.decodeResource(getResources(), formPlateRes);
            // A null source rect draws the whole template, scaled into a destination that covers
            // the full picture, so the template takes the picture's size and aspect ratio.
            new Canvas(result).drawBitmap(formPlate, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        }
        // Saved at quality 100. A null file means the save failed.
        File file = BitmapUtils.saveJpeg(result, AppConfig.getCameraPicturePath(), 100);
        if (file == null) {
            ToastUtils.showToast(R.string.getdata_fail);
            startPreview();
            return;
        }
        Intent intent = new Intent(this, EditImageWallDetail.class);
        intent.putExtra("index_file_path", file.getAbsolutePath());
        // The preview is not restarted here; onResume starts it again when the user returns.
        startActivity(intent);
    }
}
