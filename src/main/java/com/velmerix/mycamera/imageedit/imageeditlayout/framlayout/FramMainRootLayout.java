/*
 * Drives the frame-picking screen of the image editor: a horizontal strip of 18 frame icons, a
 * frame background image (mBgImages) and a touchable photo view (frm1PhotoView) sized to fit
 * inside it. setFramVisibleView stores the bitmap and applies the frame at indexPosition, and an
 * icon tap updates the selection flags, refreshes the adapter and applies that frame. Applying a
 * frame sets the background drawable, classifies the source by the size given to setBitmapSize,
 * and posts a runnable that sizes the photo view to the background's scaled on-screen size with
 * per-frame padding. OK renders mTopView into a bitmap and hands it to IDoEditOver with true;
 * cancel hands over false and null. setBitmapSize has to be called before setFramVisibleView for
 * the classification to use real dimensions.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.framlayout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.baseviews.ImageTouchView;
import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouchBase;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;
import com.velmerix.mycamera.imageedit.utils.LogUtils;
import com.velmerix.mycamera.imageedit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FramMainRootLayout implements View.OnClickListener {

    private View mRootView;
    private View mTopView;
    private ImageEditActivity mImageEdit;
    private IDoEditOver mEditOver;

    private ImageTouchView frm1PhotoView;
    private ImageView mBgImages;
    private RecyclerView recyclerView;
    private RecycleAdapter mRecycleAdapter;
    private List<Icon> mIconList;
    private int arraySize;
    /**
     * Source classification set in setImageViewData: 0 tall, 1 wide, 2 other, 3 no background
     * drawable; any value above 0 makes sizing scale the bitmap before showing it.
     */
    private int showImageType = 0;
    /**
     * Zero-based index of the chosen frame, kept across hide and show so setFramVisibleView
     * reapplies the last choice.
     */
    private int indexPosition = 0;
    /**
     * Bitmap being framed; sizing reads its width and height when showImageType is above 0, so it
     * must be set before any sizing runs.
     */
    private Bitmap indexBitmap;
    /**
     * Set only by setBitmapSize; both stay 0 until then.
     */
    private int bitmapWidth, bitmapHeight;
    /**
     * One-based copy of indexPosition. It starts at 1 so it matches icon0, which is preselected,
     * and keys the padding table in sizePhotoToFrame.
     */
    private int selectedFrameNumber = 1;


    public FramMainRootLayout(View root_view, View topview, ImageEditActivity imageEdit, IDoEditOver editover){
        this.mRootView = root_view;
        this.mTopView = topview;
        this.mImageEdit = imageEdit;
        this.mEditOver = editover;
        initView();
        initData();
    }

    private void initView(){
        frm1PhotoView = mTopView.findViewById(R.id.fram1photo);
        mBgImages = mTopView.findViewById(R.id.bg_images);
        frm1PhotoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }

    private void initData() {
        TextView textTitleView = mRootView.findViewById(R.id.center_text);
        textTitleView.setText(R.string.edit_frame);
        recyclerView = mRootView.findViewById(R.id.show_fram_recycleview);
        mRootView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        initRecycleView();
    }

    public void hidFramView(){
        mRootView.setVisibility(View.GONE);
        mTopView.setVisibility(View.GONE);
    }

    /**
     * Stores the bitmap and reapplies the current frame, which re-runs classification and sizing
     * for the new bitmap.
     */
    public void setFramVisibleView(Bitmap mBitmap){
        mRootView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        indexBitmap = mBitmap;
        indexCheckRecycleView(indexPosition);
    }

    private void initRecycleView(){
        mIconList = new ArrayList<>();
        mRecycleAdapter = new RecycleAdapter(mIconList);
        recyclerView.setAdapter(mRecycleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mImageEdit);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Only icon0 starts selected, matching indexPosition 0 and selectedFrameNumber 1.
        Icon icon0 = new Icon();
        icon0.imageId = R.drawable.fram_icon1;
        icon0.isSelect = true;
        Icon icon1 = new Icon();
        icon1.imageId = R.drawable.fram_icon2;
        Icon icon2 = new Icon();
        icon2.imageId = R.drawable.fram_icon3;
        Icon icon3 = new Icon();
        icon3.imageId = R.drawable.fram_icon4;
        Icon icon4 = new Icon();
        icon4.imageId = R.drawable.fram_icon5;
        Icon icon5 = new Icon();
        icon5.imageId = R.drawable.fram_icon6;
        Icon icon6 = new Icon();
        icon6.imageId = R.drawable.fram_icon7;
        Icon icon7 = new Icon();
        icon7.imageId = R.drawable.fram_icon8;
        Icon icon8 = new Icon();
        icon8.imageId = R.drawable.fram_icon9;
        Icon icon9 = new Icon();
        icon9.imageId = R.drawable.fram_icon10;
        Icon icon10 = new Icon();
        icon10.imageId = R.drawable.fram_icon11;
        Icon icon11 = new Icon();
        icon11.imageId = R.drawable.fram_icon12;
        Icon icon12 = new Icon();
        icon12.imageId = R.drawable.fram_icon13;
        Icon icon13 = new Icon();
        icon13.imageId = R.drawable.fram_icon14;
        Icon icon14 = new Icon();
        icon14.imageId = R.drawable.fram_icon15;
        Icon icon15 = new Icon();
        icon15.imageId = R.drawable.fram_icon16;
        Icon icon16 = new Icon();
        icon16.imageId = R.drawable.fram_icon17;
        Icon icon17 = new Icon();
        icon17.imageId = R.drawable.fram_icon18;


        mIconList.add(icon0);
        mIconList.add(icon1);
        mIconList.add(icon2);
        mIconList.add(icon3);
        mIconList.add(icon4);
        mIconList.add(icon5);
        mIconList.add(icon6);
        mIconList.add(icon7);
        mIconList.add(icon8);
        mIconList.add(icon9);
        mIconList.add(icon10);
        mIconList.add(icon11);
        mIconList.add(icon12);
        mIconList.add(icon13);
        mIconList.add(icon14);
        mIconList.add(icon15);
        mIconList.add(icon16);
        mIconList.add(icon17);

        mRecycleAdapter.notifyDataSetChanged();
        // Cached list length used by checkSelectStatus; it is taken after all 18 icons are added.
        arraySize = mIconList.size();
        mRecycleAdapter.setOnItemClickListener(new RecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sizing runs in runnables posted to mBgImages, so it reads selectedFrameNumber after
                // the line below has updated it.
                checkSelectStatus(position);
                // Runs after checkSelectStatus so the rebound items show the new selection flags.
                mRecycleAdapter.notifyDataSetChanged();
                indexCheckRecycleView(position);
                indexPosition = position;
                selectedFrameNumber = position+1;
            }
        });

    }

    /**
     * Leaves exactly one icon selected when position is within the list; an out-of-range position
     * clears every flag.
     */
    private void checkSelectStatus(int position){
        for (int index=0; index<arraySize; index++){
            if (index == position){
                mIconList.get(index).isSelect = true;
            }else {
                mIconList.get(index).isSelect = false;
            }
        }

    }

    private FrameLayout.LayoutParams getMainImageLayout(){
        return (FrameLayout.LayoutParams) frm1PhotoView.getLayoutParams();
    }

    /**
     * Returns the background drawable's displayed width: its bounds width times the image matrix's
     * x scale, e.g. 720 wide at scale 1.5 gives 1080. With no background view it falls back to the
     * screen width.
     */
    private int getImageWidth(){
        if (mBgImages == null){
            return ScreenUtils.getScreenWidth(MyApplication.getInstance());
        }
        int drawableWidth = mBgImages.getDrawable().getBounds().width();
        // Fills the shared values buffer, which getImageHight reuses.
        mBgImages.getImageMatrix().getValues(values);
        return (int) (drawableWidth * values[Matrix.MSCALE_X]);
    }

    private int getImageHight(){
        if (mBgImages == null){
            return getUsableScreenHeight();
        }
        int drawableHeight = mBgImages.getDrawable().getBounds().height();
        mBgImages.getImageMatrix().getValues(values);
        return (int) (drawableHeight * values[Matrix.MSCALE_Y]);
    }

    /**
     * All three post methods queue the same sizing; posting defers reading the drawable bounds and
     * image matrix until after the current call returns, and only this one returns early when
     * mBgImages is null.
     */
    private void postSizeForWide(){
        if (mBgImages == null)
            return;
        mBgImages.post(new Runnable() {
            @Override
            public void run() {
                sizePhotoToFrame(getImageWidth(), getImageHight());
            }
        });
    }

    private void postSizeForTall(){
        mBgImages.post(new Runnable() {
            @Override
            public void run() {
                sizePhotoToFrame(getImageWidth(), getImageHight());
            }
        });
    }

    private void postSizeForOther(){
        mBgImages.post(new Runnable() {
            @Override
            public void run() {
                sizePhotoToFrame(getImageWidth(), getImageHight());
            }
        });
    }

    /**
     * Picks a padding for the background from the one-based frame number; numbers not listed here,
     * such as 3, 4 and 8, fall to the last branch and get no padding, as does 18 and above.
     */
    private void sizePhotoToFrame(int width, int height){
        if (6 == selectedFrameNumber){
            mBgImages.setPadding(0,30,0,28);
        }else if (1 == selectedFrameNumber){
            mBgImages.setPadding(0,1,0,1);
        }else if (2 == selectedFrameNumber){
            mBgImages.setPadding(0,1,0,0);
        }else if (5 == selectedFrameNumber){
            mBgImages.setPadding(0,1,0,0);
        }else if (7 == selectedFrameNumber){
            mBgImages.setPadding(0,1,0,0);
        }else if (9 == selectedFrameNumber){
            mBgImages.setPadding(0,0,0,1);
        }else if (12 == selectedFrameNumber){
            mBgImages.setPadding(0,1,0,1);
        }else if (16 == selectedFrameNumber){
            mBgImages.setPadding(0,0,0,1);
        }else if (17 == selectedFrameNumber){
            mBgImages.setPadding(0,1,0,1);
        }else if (18 <= selectedFrameNumber){
            mBgImages.setPadding(0,0,0,0);
        }else {
            mBgImages.setPadding(0,0,0,0);
        }
        FrameLayout.LayoutParams layoutParams = getMainImageLayout();
        // The photo view takes the measured background width less 2 pixels and its full measured
        // height.
        layoutParams.width = width - 2;
        layoutParams.height = height;
        if (showImageType > 0){
            // Takes the larger of the two screen-to-bitmap ratios so the scaled bitmap covers the
            // screen width and the usable height; for a 1080x1920 screen and a 2000x1000 bitmap
            // the ratios are 0.54 and 1767/1000 = 1.767, giving a 3534x1767 bitmap.
            float max = Math.max((ScreenUtils.getScreenWidth(MyApplication.getInstance())*1.0f/indexBitmap.getWidth()), (getUsableScreenHeight()*1.0f/indexBitmap.getHeight()));
            Bitmap bitmap = scaleBitmap(indexBitmap, max);
            frm1PhotoView.setBitmaps(bitmap);
            // Reset is posted so it runs after the new bitmap and layout parameters have been
            // handed to the view.
            frm1PhotoView.post(new Runnable() {
                @Override
                public void run() {
                    frm1PhotoView.resetBitmap();
                }
            });
        }else {
            frm1PhotoView.setBitmaps(indexBitmap);
            // Without braces this condition guards only the posted reset; setBitmaps above runs
            // for every frame number.
            if (selectedFrameNumber <=17 )
            frm1PhotoView.post(new Runnable() {
                @Override
                public void run() {
                    frm1PhotoView.resetBitmap();
                }
            });
        }
    }

    /**
     * Builds a new bitmap from the whole source with a uniform scale on both axes and no
     * filtering.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int bitHei = bitmap.getHeight();
        int bitWid = bitmap.getWidth();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitWid, bitHei, m,
                false);

    }
    private void setImageViewData(int drawable){
        mBgImages.setImageResource(drawable);
        // A zero or negative id skips classification and sizes synchronously to the full screen
        // width and usable height.
        if (drawable > 0){
            // Classifies the source by the size given to setBitmapSize. 1000x2200 is tall and
            // 1000x2199 is other. If setBitmapSize was never called, 0 >= 0 makes it tall.
            if (bitmapHeight >= (bitmapWidth * 2.2)){
                showImageType = 0;
                postSizeForTall();
                LogUtils.e("lwwqiao", "竖着的图片");
            }else if (bitmapWidth > bitmapHeight){
                showImageType = 1;
                postSizeForWide();
                LogUtils.e("lwwqiao", "横着的图片");
            }else {
                showImageType = 2;
                postSizeForOther();
                LogUtils.e("lwwqiao", "其他图片");
            }

        }else {
            showImageType = 3;
            sizePhotoToFrame(ScreenUtils.getScreenWidth(MyApplication.getInstance()), getUsableScreenHeight());
            LogUtils.e("lwwqiao", "默认图片");
        }
    }

    /**
     * Screen height less a fixed 153 pixels, used as the usable height for fallback sizing and
     * bitmap scaling.
     */
    private int getUsableScreenHeight(){
        return ScreenUtils.getScreenHeight(MyApplication.getInstance())-153;
    }

    /**
     * Sizes the photo view to fixed values instead of the measured background: screen width less
     * 50 by the usable height, with a 1-pixel top padding on the background.
     */
    private void setSevenImageWAndH(){
        mBgImages.setPadding(0,1,0,0);
        FrameLayout.LayoutParams layoutParams = getMainImageLayout();
        layoutParams.width = ScreenUtils.getScreenWidth(MyApplication.getInstance())-50;
        layoutParams.height = getUsableScreenHeight();
        // Shows the unscaled bitmap first; for showImageType above 0 it is replaced at once by the
        // scaled copy.
        frm1PhotoView.setBitmaps(indexBitmap);
        if (showImageType > 0){
            float max = Math.max((ScreenUtils.getScreenWidth(MyApplication.getInstance())*1.0f/indexBitmap.getWidth()), (getUsableScreenHeight()*1.0f/indexBitmap.getHeight()));
            Bitmap bitmap = scaleBitmap(indexBitmap, max);
            frm1PhotoView.setBitmaps(bitmap);
            frm1PhotoView.post(new Runnable() {
                @Override
                public void run() {
                    frm1PhotoView.resetBitmap();
                }
            });
        }else {
            frm1PhotoView.setBitmaps(indexBitmap);
            // Unlike sizePhotoToFrame, this branch resets synchronously rather than posting.
            frm1PhotoView.resetBitmap();
        }
    }

    /**
     * Maps positions 0 to 17 onto fram_bg1 to fram_bg18; any other value matches no case and
     * leaves the current background and sizing unchanged.
     */
    private void indexCheckRecycleView(int indexPosition){
        switch (indexPosition){
            case 0:
                setImageViewData(R.drawable.fram_bg1);
                break;
            case 1:
                setImageViewData(R.drawable.fram_bg2);
                break;
            case 2:
                setImageViewData(R.drawable.fram_bg3);
                break;
            case 3:
                setImageViewData(R.drawable.fram_bg4);
                break;
            case 4:
                setImageViewData(R.drawable.fram_bg5);
                break;
            case 5:
                setImageViewData(R.drawable.fram_bg6);
                break;
            case 6:
                setImageViewData(R.drawable.fram_bg7);
                break;
            case 7:
                setImageViewData(R.drawable.fram_bg8);
                break;
            case 8:
                setImageViewData(R.drawable.fram_bg9);
                break;
            case 9:
                setImageViewData(R.drawable.fram_bg10);
                break;
            case 10:
                setImageViewData(R.drawable.fram_bg11);
                break;
            case 11:
                setImageViewData(R.drawable.fram_bg12);
                break;
            case 12:
                setImageViewData(R.drawable.fram_bg13);
                break;
            case 13:
                setImageViewData(R.drawable.fram_bg14);
                break;
            case 14:
                setImageViewData(R.drawable.fram_bg15);
                break;
            case 15:
                setImageViewData(R.drawable.fram_bg16);
                break;
            case 16:
                setImageViewData(R.drawable.fram_bg17);
                break;
            case 17:
                setImageViewData(R.drawable.fram_bg18);
                break;
        }
    }

    /**
     * Only stores the dimensions; the classification that uses them runs on the next frame
     * application.
     */
    public void setBitmapSize(int width, int height){
        bitmapWidth = width;
        bitmapHeight = height;
    }

    /**
     * Scratch buffer for Matrix.getValues, which fills the first nine entries; shared by
     * getImageWidth and getImageHight.
     */
    private float[] values = new float[10];

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn){
            if (mEditOver != null){
                // With no IDoEditOver set, neither button does anything.
                mEditOver.editImageOver(true, captureFramedBitmap(mTopView));
            }
        }else if (id == R.id.cancle_btn){
            if (mEditOver != null){
                mEditOver.editImageOver(false, null);
            }
        }
    }

    /**
     * Renders the container into a new bitmap of its own size filled with tran0, clipped to a
     * rectangle inset by the photo view's left and top offsets on both sides; for a 1080x1767
     * container and a photo view at (25, 40) the clip is 25,40 to 1055,1727, and everything
     * outside stays the fill colour.
     */
    private Bitmap captureFramedBitmap(View container){
        int width = container.getWidth();
        int height = container.getHeight();
        Bitmap layoutBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layoutBitmap);
        canvas.drawColor(MyApplication.getInstance().getResources().getColor(R.color.tran0));
        canvas.save();
        Rect clipRect = new Rect();
        clipRect.left = frm1PhotoView.getLeft();
        clipRect.top = frm1PhotoView.getTop();
        clipRect.right = width - frm1PhotoView.getLeft();
        clipRect.bottom = height - frm1PhotoView.getTop();
        canvas.clipRect(clipRect);
        container.draw(canvas);
        return layoutBitmap;
    }

    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);

        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

}
