/*
 * Shows one image file full screen and offers three actions on it: share it, set it as wallpaper,
 * or open it in ImageEditActivity. The file path arrives in the launching intent, and initData
 * hands it to a presenter, which returns the decoded image through requestForBitmap for display.
 * Setting the wallpaper decodes the file again, inserts it into MediaStore and sends the resulting
 * URI through ACTION_ATTACH_DATA. onActivityResult closes the screen once that reports success.
 * System bars are hidden after create and again on resume.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.velmerix.mycamera.imageedit.applications.AppUtil;
import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.baseviews.SystemUiHider;
import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouch;
import com.velmerix.mycamera.imageedit.imageeditdo.IWallpaperEditContent;
import com.velmerix.mycamera.imageedit.imageeditdo.ImageEditPresenterimpl;
import com.velmerix.mycamera.imageedit.utils.ClickUtil;
import com.velmerix.mycamera.imageedit.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class EditImageWallDetail extends Activity implements View.OnClickListener, IWallpaperEditContent.IMainView{
    private ImageViewTouch mPhotoView;
    private SystemUiHider mSystemUiHider;
    private Intent mEditImageIntent;
    private IWallpaperEditContent.IPresenter mPresenter;
    private String filePath;
    /**
     * Shared by startActivityForResult in setToOtherWallpaper and the check in onActivityResult;
     * the two must match for the success toast to show.
     */
    private final int SET_WALLPAPER_REQUEST_CODE = 8008;

    //隐藏通知栏
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mSystemUiHider.hide();
        }
    };

    /**
     * Removes any pending hide before posting a new one 100 ms out, so several calls in quick
     * succession end in a single hide.
     */
    private void delayedHide() {
        MyApplication.getInstance().getMainHandler().removeCallbacks(mHideRunnable);
        MyApplication.getInstance().getMainHandler().postDelayed(mHideRunnable, 100);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delayedHide();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_layout);
        // The hider is created and set up here, before onPostCreate queues mHideRunnable, which
        // calls hide on it.
        mSystemUiHider = SystemUiHider.getInstance(this, findViewById(R.id.rootview), SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION);
        mSystemUiHider.setup();
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.wd_img_fh).setOnClickListener(this);
        mPhotoView = (ImageViewTouch) findViewById(R.id.wd_img);
        findViewById(R.id.wd_tv_fx).setOnClickListener(this);
        findViewById(R.id.wd_tv_sz).setOnClickListener(this);
        findViewById(R.id.edit_images).setOnClickListener(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without replacing the stored intent, initData would read getIntent and reload the
        // previous file path instead of the new one.
        setIntent(intent);//必须要调用这句
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // API levels 12 to 18 get fullscreen with hidden navigation, and 19 and above add
        // immersive sticky so swiped-in bars hide again; level 11 and below set nothing here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Called from onCreate and again from onNewIntent, building a fresh presenter whenever an
     * intent exists. A missing intent or an empty index_file_path extra shows a toast and closes
     * the screen before anything loads, and in that case mEditImageIntent stays unset.
     */
    private void initData() {
        Intent intent = getIntent();
        if(intent == null) {
            ToastUtils.showToast(R.string.getdata_fail);
            finish();
            return;
        }
        mPresenter = new ImageEditPresenterimpl(this);
        filePath = intent.getStringExtra("index_file_path");
        if(TextUtils.isEmpty(filePath)){
            ToastUtils.showToast(R.string.getdata_fail);
            finish();
            return;
        }
        // Loading is handed to the presenter; the bitmap comes back through requestForBitmap.
        mPresenter.makeToBitmapForFilePath(filePath);
        mEditImageIntent = new Intent(this,ImageEditActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wd_img_fh:
                finish();
                break;
            case R.id.wd_tv_fx:
                startActivity(Intent.createChooser(AppUtil.shareImageIntent(filePath), "Choose an app to share"));
                break;
            case R.id.wd_tv_sz:
                // The wallpaper action runs only when ClickUtil.isClickAllowed returns true;
                // otherwise the tap is ignored.
                if(ClickUtil.isClickAllowed())
                setToOtherWallpaper(filePath);
                break;
            case R.id.edit_images:
                // The editor receives the same path under a different extra key,
                // index_select_file_path.
                mEditImageIntent.putExtra("index_select_file_path",filePath);
                startActivity(mEditImageIntent);
        }
    }
    /**
     * Holds the bitmap decoded by setToOtherWallpaper so that onDestroy or the IOException handler
     * can recycle it. It is separate from the bitmap shown in mPhotoView.
     */
    Bitmap bitmap = null;


    /**
     * Decodes the file again and stores it in MediaStore to get a content URI, then asks the
     * system to attach that URI as data with read permission granted. Each call inserts a new
     * image into the media store. An IOException from opening or closing the stream shows a toast
     * and recycles whatever was decoded.
     */
    public void setToOtherWallpaper(String filePath) {
            try {
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showToast(R.string.getdata_fail);
                    return;
                }
                FileInputStream inputStream = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("mimeType", "image/*");
                String path = MediaStore.Images.Media.insertImage(this.getContentResolver(),
                    bitmap, null, null);
                // Null when the file is no picture or the insert fails.
                if (path == null) {
                    ToastUtils.showToast(R.string.is_abnormal);
                    return;
                }
                intent.setData(Uri.parse(path));
                startActivityForResult(intent, SET_WALLPAPER_REQUEST_CODE);
            } catch (IOException e) {
                ToastUtils.showToast(R.string.is_abnormal);
                if(bitmap != null&&!bitmap.isRecycled()){
                    bitmap.recycle();
                }

            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(SET_WALLPAPER_REQUEST_CODE == requestCode){
            // Only a RESULT_OK reply to the wallpaper request closes the screen; a cancelled
            // attach leaves it open with no message.
            if(resultCode == RESULT_OK){
                ToastUtils.showToast(R.string.successful_setup);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Recycled before super.onDestroy; the isRecycled check avoids a second recycle after the
        // IOException path has already done one.
        if(bitmap != null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void loadBitmapFail() {
    }

    @Override
    public void requestForBitmap(final Bitmap bitmap) {
        // A null bitmap is ignored; otherwise the view update is posted to the application's main
        // handler rather than done inline.
        if(bitmap != null)
            MyApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPhotoView.setImageBitmap(bitmap);
                }
            });
    }


    @Override
    public void saveBitmapBack(boolean success, String path, String name) {

    }
}
