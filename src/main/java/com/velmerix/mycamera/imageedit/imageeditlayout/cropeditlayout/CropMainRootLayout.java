package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;

/**
 * Controller for the crop panel: the picture shown centre-inside in the top view with the crop
 * window over it, a free or a 1:1 window chosen in the bottom view, and OK cropping the picture to
 * the window in the picture's own pixels.
 */
public class CropMainRootLayout implements View.OnClickListener {

    /**
     * The fixed ratio, width / height (1:1).
     */
    private static final float FIXED_ASPECT_RATIO = 1f;

    private View mRootView;
    private View mTopView;
    private IDoEditOver mEditOver;

    private ImageView mCropImageView;
    private CropOverlayView mCropOverlayView;
    private View mFreeBtn;
    private View mRatioBtn;

    private Bitmap mBitmap;
    /**
     * Where the picture is shown in mCropImageView, in the view's pixels.
     */
    private Rect mBitmapRect;

    public CropMainRootLayout(View rootView, View topView, IDoEditOver editOver) {
        this.mRootView = rootView;
        this.mTopView = topView;
        this.mEditOver = editOver;
        initView();
    }

    private void initView() {
        TextView textTitle = mRootView.findViewById(R.id.center_text);
        textTitle.setText(R.string.crop_title);
        mFreeBtn = mRootView.findViewById(R.id.crop_free_btn);
        mRatioBtn = mRootView.findViewById(R.id.crop_ratio_btn);
        mFreeBtn.setOnClickListener(this);
        mRatioBtn.setOnClickListener(this);
        mRootView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        mCropImageView = mTopView.findViewById(R.id.crop_image);
        mCropOverlayView = mTopView.findViewById(R.id.crop_overlay);
        setFixedAspectRatio(false);
        // The rect is known only once the view is laid out, e.g. after the panel is first shown.
        mCropImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    initCropWindow();
                }
            }
        });
    }

    /**
     * Shows the panel with the picture to crop; the window starts over the whole picture.
     */
    public void showCropView(Bitmap bitmap) {
        mRootView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mBitmap = bitmap;
        mCropImageView.setImageBitmap(bitmap);
        initCropWindow();
    }

    public void hideCropView() {
        mRootView.setVisibility(View.GONE);
        mTopView.setVisibility(View.GONE);
    }

    private void initCropWindow() {
        if (mBitmap == null || mCropImageView.getWidth() == 0 || mCropImageView.getHeight() == 0) {
            return;
        }
        mBitmapRect = ImageViewUtil.getBitmapRectCenterInside(mBitmap, mCropImageView);
        mCropOverlayView.setBitmapRect(mBitmapRect);
    }

    private void setFixedAspectRatio(boolean fixed) {
        mFreeBtn.setSelected(!fixed);
        mRatioBtn.setSelected(fixed);
        mCropOverlayView.setFixedAspectRatio(fixed, FIXED_ASPECT_RATIO);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.crop_free_btn) {
            setFixedAspectRatio(false);
        } else if (id == R.id.crop_ratio_btn) {
            setFixedAspectRatio(true);
        } else if (id == R.id.cancle_btn) {
            if (mEditOver != null) {
                mEditOver.editImageOver(false, null);
            }
        } else if (id == R.id.ok_btn) {
            if (mEditOver != null) {
                mEditOver.editImageOver(mBitmapRect != null, mBitmapRect != null ? cropBitmap() : null);
            }
        }
    }

    /**
     * Maps the window from the view back to the picture through the shown rect, e.g. a picture of
     * 800 shown 320 wide scales each view pixel by 2.5, and cuts that part out of the picture.
     */
    private Bitmap cropBitmap() {
        float scaleX = (float) mBitmap.getWidth() / mBitmapRect.width();
        float scaleY = (float) mBitmap.getHeight() / mBitmapRect.height();
        int x = Math.max(0, Math.round((Edge.LEFT.getCoordinate() - mBitmapRect.left) * scaleX));
        int y = Math.max(0, Math.round((Edge.TOP.getCoordinate() - mBitmapRect.top) * scaleY));
        int width = Math.round((Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate()) * scaleX);
        int height = Math.round((Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate()) * scaleY);
        width = Math.max(1, Math.min(width, mBitmap.getWidth() - x));
        height = Math.max(1, Math.min(height, mBitmap.getHeight() - y));
        return Bitmap.createBitmap(mBitmap, x, y, width, height);
    }
}
