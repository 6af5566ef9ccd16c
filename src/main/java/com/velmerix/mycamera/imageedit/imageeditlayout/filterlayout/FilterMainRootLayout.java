/*
 * Drives the filter screen: a horizontal list of preset filters, plus cancel and confirm buttons.
 * Picking a filter tints the shown image through a color matrix. showFilterView shows the image
 * and, for a new bitmap, starts loadRecycleDataForBitmap. That method builds the presets on an
 * executor thread and hands them to the main thread, where the list and adapter live. A tap on an
 * item scales each image channel by the item's value over 128 and marks only that item selected.
 * Confirm renders the filtered view into a new bitmap and passes it to IDoEditOver, cancel passes
 * false and null, and hidFilterView only hides the views.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.filterlayout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouch;
import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouchBase;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;
import com.velmerix.mycamera.imageedit.utils.ExecutorThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 类描述：滤镜页面
 */
public class FilterMainRootLayout implements View.OnClickListener {
    //主方法宿主的View
    private View mRootView;

    private ImageViewTouch mFilterImageView;

    private RecyclerView mFilterRecycle;

    private FilterRecycleAdapter mFilterRecycleAdapter;

    /**
     * Last bitmap given to showFilterView; a different bitmap triggers a reload, the same one does
     * not.
     */
    private Bitmap indexShowBitmap = null;

    private ImageEditActivity mImageEdit;

    /**
     * Set on the worker thread and cleared on the main thread once the list is filled; while true,
     * loadRecycleDataForBitmap returns at once.
     */
    private boolean isLoadingData;

    private IDoEditOver mEditOver;

    /**
     * Position of the applied filter. Starting at -1 lets the first tap take effect, even on
     * position 0, while a repeat tap on the same item is ignored.
     */
    private int indexCurrentPosition = -1;

    private List<FilterEntity> filterEntityList;

    /**
     * Count that checkoutListStatus walks; it stays 0 until the main thread has added the loaded
     * entries.
     */
    private int listSize = 0;

    private ColorMatrix colorMatrix;

    /**
     * Scratch array that getImageWidth and getImageHight both fill from the image matrix, so each
     * call overwrites the other's values.
     */
    private float[] values = new float[10];

    public FilterMainRootLayout(View mRootView, ImageViewTouch mFilterImageView, ImageEditActivity mImageEdit, IDoEditOver  mEditOver) {
        this.mRootView = mRootView;
        this.mFilterImageView = mFilterImageView;
        this.mImageEdit = mImageEdit;
        this.mEditOver = mEditOver;
        // initView must run first, because initData uses the recycler it looks up.
        initView();
        initData();
    }

    private void initView() {
        TextView textTitle = mRootView.findViewById(R.id.center_text);
        textTitle.setText(R.string.filter);
        mFilterRecycle = mRootView.findViewById(R.id.show_frams_recycleview);
        mRootView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    private void initData() {
        filterEntityList = new ArrayList<>();
        if (mFilterRecycleAdapter == null) {
            // The adapter wraps filterEntityList itself, so entries added later appear after
            // notifyDataSetChanged.
            mFilterRecycleAdapter = new FilterRecycleAdapter(filterEntityList);
        }
        mFilterRecycle.setAdapter(mFilterRecycleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mImageEdit);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecycle.setLayoutManager(layoutManager);
        mFilterRecycleAdapter.setOnItemClickListener(new FilterRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (indexCurrentPosition == position) {
                    return;
                }
                indexCurrentPosition = position;
                FilterEntity filterEntity = filterEntityList.get(position);
                // Example: filter_1 gives scales of 132/128 = 1.03125 for red, 106/128 ≈ 0.83 for
                // green, 69/128 ≈ 0.54 for blue and 121/128 ≈ 0.95 for alpha. The default entry's
                // four 128s give 1.0 each, which leaves the image unchanged.
                colorMatrix.setScale(channelScale(filterEntity.colorR),channelScale(filterEntity.colorG), channelScale(filterEntity.colorB), channelScale(filterEntity.colorA));
                mFilterImageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                // Clears every other flag, then the full refresh redraws both the old and the new
                // selection.
                checkoutListStatus(position);
                mFilterRecycleAdapter.notifyDataSetChanged();
            }
        });
        // Created after the listener is set, but the listener only runs on a tap, after the
        // constructor has returned.
        colorMatrix = new ColorMatrix();
    }

    /**
     * 选择位置
     * @param indexPosition
     */
    private void checkoutListStatus(int indexPosition) {
        // Walks listSize rather than the list's size; before loading finishes it is 0, so nothing
        // is marked.
        int size = listSize;
        for (int index = 0; index < size; index++) {
            FilterEntity filterEntity = filterEntityList.get(index);
            if (indexPosition == index) {
                filterEntity.isSelect = true;
            } else {
                filterEntity.isSelect = false;
            }
        }
    }

    /**
     * 加载适配所需要的数据
     */
    private void loadRecycleDataForBitmap() {
        if (isLoadingData) {
            return;
        }
        // Builds the entries on the shared executor so that resource lookups stay off the calling
        // thread.
        ExecutorService executorService = ExecutorThread.getExecutorThread().getExecutorService();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                mFilterRecycleAdapter.setShowIndexBitmap(indexShowBitmap);
                isLoadingData = true;
                // The list is filled only once. A later bitmap reuses the same entries and their
                // selection flags. The entries are built here and added on the main thread, where
                // the adapter reads the list.
                final List<FilterEntity> loadedList = new ArrayList<>();
                // A later load skips this block and posts an empty list, so addAll adds nothing
                // but the adapter is still refreshed.
                if (filterEntityList.size() == 0) {
                    Resources resources = MyApplication.getInstance().getResources();
                    FilterEntity defaultFilter = new FilterEntity(resources.getString(R.string.default_filter_t), 128, 128,128,128);
                    // Marked selected while indexCurrentPosition is still -1, so a first tap on it
                    // still applies its identity scale.
                    defaultFilter.isSelect = true;
                    loadedList.add(defaultFilter);
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_1), 132, 106, 69, 121));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_2), 90, 94, 107, 197));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_3), 78, 92, 91, 194));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_4), 133, 135, 128, 115));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_5), 119, 136, 135, 147));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_6), 141, 148, 141, 106));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_7), 114, 150, 127, 124));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_8), 97, 98, 113, 136));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_9), 81, 83, 151, 225));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_10), 115, 125, 105, 158));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_11), 165, 137, 108, 114));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_12), 127, 126, 110, 118));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_13), 122, 131, 124, 109));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_14), 127, 137, 141, 101));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_15), 136, 147, 174, 101));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_16), 158, 145, 156, 104));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_17), 86, 84, 64, 213));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_18), 62, 64, 63, 251));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_19), 72, 68, 48, 170));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_20), 75, 85, 85, 213));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_21), 86, 79, 82, 207));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_22), 80, 84, 84, 210));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_23), 62, 77, 85, 210));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_24), 114, 106, 96, 118));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_25), 95, 99, 96, 170));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_26), 106, 105, 146, 170));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_27), 67, 54, 38, 202));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_28), 105, 101, 89, 172));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_29), 105, 112, 114, 141));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_30), 105, 123, 120, 115));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_31), 82, 98, 112, 156));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_32), 139, 127, 138, 135));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_33), 121, 122, 115, 143));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_34), 119, 123, 124, 139));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_35), 119, 121, 102, 111));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_36), 119, 121, 125, 131));
                    loadedList.add(new FilterEntity(resources.getString(R.string.filter_37), 140, 122, 127, 114));
                }
                // The hand-off runs on the main handler, so the list write, adapter refresh and
                // flag reset all happen on the thread that reads them.
                MyApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        filterEntityList.addAll(loadedList);
                        mFilterRecycleAdapter.notifyDataSetChanged();
                        isLoadingData = false;
                        // Updated last, so checkoutListStatus only ever indexes entries already in
                        // the list.
                        listSize = filterEntityList.size();
                    }
                });
            }
        });
    }

    /**
     * 显示滤镜
     */
    public void showFilterView(Bitmap bitmap) {
        mRootView.setVisibility(View.VISIBLE);
        mFilterImageView.setVisibility(View.VISIBLE);
        // A new bitmap resets the image to fit-if-bigger and reloads the list. Passing the same
        // bitmap again only makes the views visible, keeping the current filter and selection.
        if (indexShowBitmap == null || indexShowBitmap != bitmap) {
            mFilterImageView.setImageBitmap(bitmap);
            mFilterImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
            indexShowBitmap = bitmap;
            loadRecycleDataForBitmap();
        }
    }

    /**
     * 隐藏滤镜
     */
    public void hidFilterView() {
        mRootView.setVisibility(View.GONE);
        mFilterImageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel reports no result, and confirm reports the rendered image; with no listener, both
        // buttons do nothing.
        if (id == R.id.cancle_btn) {
            if (mEditOver != null) {
                mEditOver.editImageOver(false, null);
            }
        } else if (id == R.id.ok_btn) {
            if (mEditOver != null) {
                mEditOver.editImageOver(true, loadBitmapFromView(mFilterImageView));
            }
        }
    }

    private int getImageWidth() {
        // Width of the image as drawn. For example, a drawable 1000 pixels wide under an x scale
        // of 0.5 gives 500.
        int bitmapWidth = mFilterImageView.getDrawable().getBounds().right
                - mFilterImageView.getDrawable().getBounds().left;
        Matrix imgSrcMatrix = mFilterImageView.getImageMatrix();
        imgSrcMatrix.getValues(values);
        return (int) (bitmapWidth * values[Matrix.MSCALE_X]);
    }

    private int getImageHight() {
        // Height of the image as drawn: the drawable's bounds height times the matrix's y scale,
        // truncated to an int.
        int bitmapHight = mFilterImageView.getDrawable().getBounds().bottom
                - mFilterImageView.getDrawable().getBounds().top;
        Matrix imgSrcMatrix = mFilterImageView.getImageMatrix();
        imgSrcMatrix.getValues(values);
        return (int) (bitmapHight * values[Matrix.MSCALE_Y]);
    }

    /**
     * Captures the view, color filter included, into a new ARGB bitmap sized to the image as
     * currently scaled on screen.
     */
    private Bitmap loadBitmapFromView(ImageViewTouch v) {
        int w = getImageWidth();
        int h = getImageHight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);
        // Lays the view out at the origin with exactly w by h, so the draw fills the new bitmap;
        // this also changes the view's own bounds.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Maps a channel value to a color-matrix scale: 128 gives 1.0, 64 gives 0.5, and 251 gives
     * about 1.96, which brightens that channel.
     */
    static float channelScale(int channelValue) {
        return channelValue / 128.0f;
    }
}
