/*
 * Loads the picture named by the launching intent through the presenter and keeps it as the
 * current bitmap that each edit panel starts from. A menu tap hides the menu, builds the matching
 * panel on its first use and hands it the current bitmap. The panel reports back through
 * editImageOver, which takes the new bitmap on success and brings the menu back. The presenter's
 * load, load-failure and save callbacks are posted to the application's main-looper Handler, so
 * view changes, toasts and finish run on the main thread. A successful save is also written to the
 * database.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouch;
import com.velmerix.mycamera.imageedit.databases.DataBase;
import com.velmerix.mycamera.imageedit.imageeditdo.IWallpaperEditContent;
import com.velmerix.mycamera.imageedit.imageeditdo.ImageEditEntity;
import com.velmerix.mycamera.imageedit.imageeditdo.ImageEditPresenterimpl;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;
import com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout.CropMainRootLayout;
import com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout.DrawPaintMainLayout;
import com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout.DrawingBoardView;
import com.velmerix.mycamera.imageedit.imageeditlayout.filterlayout.FilterMainRootLayout;
import com.velmerix.mycamera.imageedit.imageeditlayout.framlayout.FramMainRootLayout;
import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.StickerMainLayout;
import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.StickerView;
import com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout.MainTxtRootLayout;
import com.velmerix.mycamera.imageedit.utils.ToastUtils;

/**
 * The editor: shows the picture from "index_select_file_path", opens one panel at a time from the
 * menu, takes each panel's result through IDoEditOver, and saves the picture as a new file.
 */
public class ImageEditActivity extends Activity implements View.OnClickListener,
        IWallpaperEditContent.IMainView, IDoEditOver {

    /**
     * Shows the current bitmap, and editImageOver puts each accepted panel result here.
     */
    private ImageViewTouch mMainImageView;
    private View mEditMenu;
    private IWallpaperEditContent.IPresenter mPresenter;
    /**
     * This is the picture every panel starts from and the one that save writes. It stays null
     * until requestForBitmap's posted runnable runs, which is why onClick ignores save and menu
     * taps until then.
     */
    private Bitmap mMainBitmap;
    /**
     * Each panel is built on its first menu tap and then reused, so hidePanels must null-check
     * every one of them.
     */
    private MainTxtRootLayout mTxtRootLayout;
    private DrawPaintMainLayout mDrawPaintMainLayout;
    private CropMainRootLayout mCropRootLayout;
    private StickerMainLayout mStickerMainLayout;
    private FramMainRootLayout mFramMainRootLayout;
    private FilterMainRootLayout mFilterMainRootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit_layout);
        initView();
        // A missing or empty path ends the screen before the presenter is created. onClick's
        // null-bitmap guard then also keeps the null mPresenter from being used.
        String filePath = getIntent().getStringExtra("index_select_file_path");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast(R.string.getdata_fail);
            finish();
            return;
        }
        mPresenter = new ImageEditPresenterimpl(this);
        // The result comes back through requestForBitmap, or through loadBitmapFail if loading
        // fails.
        mPresenter.makeToBitmapForFilePath(filePath);
    }

    private void initView() {
        mMainImageView = (ImageViewTouch) findViewById(R.id.edit_main_image);
        mEditMenu = findViewById(R.id.edit_menu);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
        findViewById(R.id.menu_frame).setOnClickListener(this);
        findViewById(R.id.menu_filter).setOnClickListener(this);
        findViewById(R.id.menu_doodle).setOnClickListener(this);
        findViewById(R.id.menu_text).setOnClickListener(this);
        findViewById(R.id.menu_sticker).setOnClickListener(this);
        findViewById(R.id.menu_crop).setOnClickListener(this);
    }

    public Bitmap getMainBitmap() {
        return mMainBitmap;
    }

    public ImageViewTouch getMainImageView() {
        return mMainImageView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            finish();
            return;
        }
        // Nothing to save or edit until the picture has loaded.
        if (mMainBitmap == null) {
            return;
        }
        if (id == R.id.edit_save) {
            mPresenter.saveBitmapToFile(mMainBitmap);
            return;
        }
        // The menu is hidden for every panel choice, and only hidePanels shows it again, after a
        // panel reports through editImageOver.
        mEditMenu.setVisibility(View.GONE);
        switch (id) {
            case R.id.menu_frame:
                if (mFramMainRootLayout == null) {
                    mFramMainRootLayout = new FramMainRootLayout(findViewById(R.id.fram_bottom_view),
                            findViewById(R.id.fram_top_view), this, this);
                }
                mFramMainRootLayout.setBitmapSize(mMainBitmap.getWidth(), mMainBitmap.getHeight());
                mFramMainRootLayout.setFramVisibleView(mMainBitmap);
                break;
            case R.id.menu_filter:
                if (mFilterMainRootLayout == null) {
                    mFilterMainRootLayout = new FilterMainRootLayout(findViewById(R.id.filter_bottom_view),
                            (ImageViewTouch) findViewById(R.id.filter_show_image), this, this);
                }
                mFilterMainRootLayout.showFilterView(mMainBitmap);
                break;
            case R.id.menu_doodle:
                if (mDrawPaintMainLayout == null) {
                    mDrawPaintMainLayout = new DrawPaintMainLayout(findViewById(R.id.doodle_bottom_view),
                            findViewById(R.id.doodle_top_view),
                            (DrawingBoardView) findViewById(R.id.drawing_board_view), this, this);
                }
                mDrawPaintMainLayout.showDoodleView(mMainBitmap);
                break;
            case R.id.menu_text:
                if (mTxtRootLayout == null) {
                    mTxtRootLayout = new MainTxtRootLayout(findViewById(R.id.txt_bottom_view),
                            (RelativeLayout) findViewById(R.id.txt_top_view), this, this);
                }
                mTxtRootLayout.checkTextVisible(mMainBitmap);
                break;
            case R.id.menu_sticker:
                if (mStickerMainLayout == null) {
                    mStickerMainLayout = new StickerMainLayout(findViewById(R.id.sticker_bottom_layout),
                            (StickerView) findViewById(R.id.sticker_view), this, this);
                }
                mStickerMainLayout.showStickerView(mMainBitmap);
                break;
            case R.id.menu_crop:
                if (mCropRootLayout == null) {
                    mCropRootLayout = new CropMainRootLayout(findViewById(R.id.crop_bottom_view),
                            findViewById(R.id.crop_top_view), this);
                }
                mCropRootLayout.showCropView(mMainBitmap);
                break;
        }
    }

    /**
     * Closes the open panel and shows the menu again.
     */
    private void hidePanels() {
        // Every panel that exists is hidden, not just the open one, so no record of which panel is
        // showing is needed.
        if (mTxtRootLayout != null) mTxtRootLayout.setTextGoneView();
        if (mDrawPaintMainLayout != null) mDrawPaintMainLayout.hideDoodleView();
        if (mCropRootLayout != null) mCropRootLayout.hideCropView();
        if (mStickerMainLayout != null) mStickerMainLayout.hideStickerView();
        if (mFramMainRootLayout != null) mFramMainRootLayout.hidFramView();
        if (mFilterMainRootLayout != null) mFilterMainRootLayout.hidFilterView();
        mEditMenu.setVisibility(View.VISIBLE);
    }

    /**
     * ShowTextActivity answers request 1 with result 1 and the text, colour and font it chose.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only if the text panel exists, since only that panel takes it. A
        // missing colour or style extra falls back to 0.
        if (requestCode == 1 && resultCode == 1 && data != null && mTxtRootLayout != null) {
            mTxtRootLayout.setIndexTextStickerViewText(data.getStringExtra("show_text"),
                    data.getIntExtra("text_color", 0), data.getIntExtra("text_style", 0));
        }
    }

    @Override
    public void editImageOver(boolean isOk, Bitmap bitmap) {
        // A false isOk or a null bitmap keeps the current picture; the menu comes back in either
        // case.
        if (isOk && bitmap != null) {
            mMainBitmap = bitmap;
            mMainImageView.setImageBitmap(bitmap);
        }
        hidePanels();
    }

    @Override
    public void loadBitmapFail() {
        // Posted so that the toast and finish run on the main thread, whatever thread the
        // presenter calls from.
        MyApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(R.string.getdata_fail);
                finish();
            }
        });
    }

    @Override
    public void requestForBitmap(final Bitmap bitmap) {
        MyApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Setting the bitmap here, on the main thread, is what makes onClick start
                // accepting save and menu taps.
                mMainBitmap = bitmap;
                mMainImageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Records a saved picture in imageedit_table and tells the user.
     */
    @Override
    public void saveBitmapBack(final boolean success, final String path, String name) {
        MyApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    ToastUtils.showToast(R.string.save_fail);
                    return;
                }
                // Only the save time and the absolute path are stored. addOrUpdateImageListData
                // decides whether this adds a row or updates one.
                ImageEditEntity entity = new ImageEditEntity();
                entity.saveImageTime = System.currentTimeMillis();
                entity.imageFileAbsPath = path;
                DataBase.getInstance().getImageEditTable().addOrUpdateImageListData(entity);
                ToastUtils.showToast(R.string.save_success);
            }
        });
    }
}
