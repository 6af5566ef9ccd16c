/*
 * Sets up the panel's pager in the constructor: page 0 is the history grid, followed by one grid
 * for each STICKER_PAGES row. Tapping a cell records it in the history, refreshes page 0 and adds
 * the decoded bitmap to the StickerView. OK runs a StickerTask on the bitmap given to
 * showStickerView and passes the drawn copy to IDoEditOver. Cancel passes false and no picture.
 * showStickerView must run before OK, because it supplies the picture the task copies.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;
import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview.MyGridViewAdpter;
import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview.MyViewPagerAdapter;
import com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout.StickerTask;
import com.velmerix.mycamera.imageedit.utils.SharedPrefsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the sticker panel: pages of sticker grids (the first one the recent stickers), the
 * sticker layer over the picture, and the task that draws the placed stickers into the picture.
 */
public class StickerMainLayout implements View.OnClickListener {

    /**
     * One page each, the stamp sets that the doodle panel uses, in its order.
     */
    private static final int[][] STICKER_PAGES = {
            {R.mipmap.t_11_1, R.mipmap.t_11_2, R.mipmap.t_11_3, R.mipmap.t_11_4},
            {R.mipmap.t_8_0, R.mipmap.t_8_1, R.mipmap.t_8_2, R.mipmap.t_8_3, R.mipmap.t_8_4,
                    R.mipmap.t_8_5, R.mipmap.t_8_6, R.mipmap.t_8_7, R.mipmap.t_8_8, R.mipmap.t_8_9},
            {R.mipmap.t_4_0, R.mipmap.t_4_1, R.mipmap.t_4_2, R.mipmap.t_4_3, R.mipmap.t_4_4,
                    R.mipmap.t_4_5, R.mipmap.t_4_6, R.mipmap.t_4_7},
            {R.mipmap.t_16_0, R.mipmap.t_16_2, R.mipmap.t_16_3, R.mipmap.t_16_4, R.mipmap.t_16_5,
                    R.mipmap.t_16_6},
            {R.mipmap.t_6_0, R.mipmap.t_6_1, R.mipmap.t_6_2, R.mipmap.t_6_3},
            {R.mipmap.t_7_0, R.mipmap.t_7_1, R.mipmap.t_7_2, R.mipmap.t_7_3, R.mipmap.t_7_4,
                    R.mipmap.t_7_5, R.mipmap.t_7_6},
            {R.mipmap.t_12_1, R.mipmap.t_12_2, R.mipmap.t_12_3, R.mipmap.t_12_4},
            {R.mipmap.t_9_1, R.mipmap.t_9_2, R.mipmap.t_9_3, R.mipmap.t_9_4, R.mipmap.t_9_5,
                    R.mipmap.t_9_6, R.mipmap.t_9_7, R.mipmap.t_9_8, R.mipmap.t_9_9, R.mipmap.t_9_10,
                    R.mipmap.t_9_11},
            {R.mipmap.t_10_1, R.mipmap.t_10_2, R.mipmap.t_10_3, R.mipmap.t_10_4},
            {R.mipmap.t_0_1, R.mipmap.t_0_2, R.mipmap.t_0_3, R.mipmap.t_0_4, R.mipmap.t_0_5,
                    R.mipmap.t_0_6, R.mipmap.t_0_7, R.mipmap.t_0_8, R.mipmap.t_0_9, R.mipmap.t_0_10,
                    R.mipmap.t_0_11, R.mipmap.t_0_12},
            {R.mipmap.t_15_1, R.mipmap.t_15_2, R.mipmap.t_15_3, R.mipmap.t_15_4, R.mipmap.t_15_5,
                    R.mipmap.t_15_6},
            {R.mipmap.t_5_0, R.mipmap.t_5_1, R.mipmap.t_5_2, R.mipmap.t_5_3, R.mipmap.t_5_4,
                    R.mipmap.t_5_5, R.mipmap.t_5_6},
            {R.mipmap.t_14_1, R.mipmap.t_14_2, R.mipmap.t_14_3, R.mipmap.t_14_4},
            {R.mipmap.t_3_0, R.mipmap.t_3_1, R.mipmap.t_3_2, R.mipmap.t_3_3, R.mipmap.t_3_4,
                    R.mipmap.t_3_5},
            {R.mipmap.t_13_1, R.mipmap.t_13_2, R.mipmap.t_13_3, R.mipmap.t_13_4, R.mipmap.t_13_5}};

    private ImageEditActivity activity;
    private View mRootView;
    private StickerView mStickerView;
    private IDoEditOver mIDoEditOver;

    /**
     * Cleared and refilled in place, never replaced, so the list object given to the history
     * adapter is always the one that changes.
     */
    private List<Integer> mHistoryList = new ArrayList<Integer>();
    private MyGridViewAdpter mHistoryAdapter;
    /**
     * Null until showStickerView; it is the picture the OK task copies and draws on.
     */
    private Bitmap mIndexShowBitmap;

    public StickerMainLayout(View rootView, StickerView stickerView, ImageEditActivity activity, IDoEditOver doEditOver) {
        mRootView = rootView;
        mStickerView = stickerView;
        this.activity = activity;
        mIDoEditOver = doEditOver;
        initView();
    }

    private void initView() {
        TextView textView = (TextView) mRootView.findViewById(R.id.center_text);
        textView.setText(R.string.sticker_title);
        mRootView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.ok_btn).setOnClickListener(this);

        List<View> pages = new ArrayList<View>();
        // showStickerView fills the history list each time the panel opens.
        mHistoryAdapter = new MyGridViewAdpter(activity, mHistoryList, 0, SharedPrefsConfig.getInstance().HISTORY_SIZE);
        pages.add(createGridView(mHistoryAdapter));
        for (int i = 0; i < STICKER_PAGES.length; i++) {
            List<Integer> ids = new ArrayList<Integer>();
            for (int id : STICKER_PAGES[i]) {
                ids.add(id);
            }
            // Each set goes in as i + 1 because page 0 is history; for example, STICKER_PAGES[0]
            // with its 4 ids becomes pager page 1 with a count of 4.
            pages.add(createGridView(new MyGridViewAdpter(activity, ids, i + 1, ids.size())));
        }
        ViewPager viewPager = (ViewPager) mRootView.findViewById(R.id.sticker_viewpager);
        viewPager.setAdapter(new MyViewPagerAdapter(pages));
    }

    private GridView createGridView(MyGridViewAdpter adapter) {
        GridView gridView = new GridView(activity);
        // Every grid, history included, is five columns wide.
        gridView.setNumColumns(5);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the resource id as an Integer; the cast unboxes it.
                int resId = (Integer) parent.getItemAtPosition(position);
                // Empty history cells hold -1.
                if (resId == -1) {
                    return;
                }
                // The sticker is saved before the refresh, so page 0 shows it at once.
                SharedPrefsConfig.getInstance().saveHistory(activity, resId);
                refreshHistory();
                // Decoded at the resource's own size; addSticker centres it in the view.
                mStickerView.addSticker(BitmapFactory.decodeResource(activity.getResources(), resId));
            }
        });
        return gridView;
    }

    private void refreshHistory() {
        mHistoryList.clear();
        mHistoryList.addAll(SharedPrefsConfig.getInstance().getHistoryList(activity));
        // Tells the history grid to redraw from the refilled list.
        mHistoryAdapter.notifyDataSetChanged();
    }

    public void showStickerView(Bitmap bitmap) {
        mRootView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        mIndexShowBitmap = bitmap;
        // Runs each time the panel opens, so the history shows what was saved in earlier sessions.
        refreshHistory();
    }

    public void hideStickerView() {
        mRootView.setVisibility(View.GONE);
        mStickerView.setVisibility(View.GONE);
        // Removes the placed stickers, so the next opening starts empty.
        mStickerView.clearStickers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancle_btn) {
            // Cancel passes false and a null bitmap to say there is no new picture.
            if (mIDoEditOver != null) mIDoEditOver.editImageOver(false, null);
        } else if (id == R.id.ok_btn) {
            // getStickers returns a copy, so the task draws the stickers as they were at the
            // moment of the tap.
            final List<StickerView.Sticker> stickers = mStickerView.getStickers();
            new StickerTask(activity) {
                @Override
                public void handleImage(Canvas canvas, Matrix m) {
                    // m maps the view's coordinates into the picture's pixels.
                    canvas.save();
                    // save, concat and restore keep the matrix from outlasting this drawing on the
                    // shared canvas.
                    canvas.concat(m);
                    StickerView.drawStickers(canvas, stickers, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    canvas.restore();
                }

                @Override
                public void onPostResult(Bitmap result) {
                    if (mIDoEditOver != null) mIDoEditOver.editImageOver(true, result);
                }
            }.execute(mIndexShowBitmap);
        }
    }
}
