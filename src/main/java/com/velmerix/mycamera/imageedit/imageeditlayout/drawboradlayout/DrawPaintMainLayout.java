/*
 * Runs the doodle panel: a pen/eraser toggle, a brush-width seek bar and a horizontal list of 15
 * stamp tiles that drive a ScrawlTools painting onto a DrawingBoardView. isEraserMode and
 * indexPosition are shared by the tile clicks, the seek bar and the buttons, and
 * setIndexResourceIcon reads them to install either the eraser painter or the chosen stamp set.
 * scrawlTools is only created inside the runnable that showDoodleView posts, so it is null until
 * that has run. OK captures the board as a bitmap and hands it to IDoEditOver; cancel hands back
 * false and null.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;
import com.velmerix.mycamera.imageedit.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the cancel, OK, pen and eraser views registered in initView,
 * and onClick tells them apart by view id.
 */
public class DrawPaintMainLayout implements View.OnClickListener{

    private ImageEditActivity activity;

    private View mRootView;
    private View mTopRootView;
    /**
     * Stays null until the runnable posted by initDrawView runs, and every painter switch goes
     * through it.
     */
    private ScrawlTools scrawlTools = null;
    private DrawingBoardView mDrawingBoardViews;
    private SeekBar mSeekbar;
    private RecyclerView mDrawRecycle;
    private DrawAdapter mDrawAdapter;
    private TextView mPenText;
    private TextView mEraserText;
    private IDoEditOver mIDoEditOver;
    private List<DrawEntity> drawEntityList;
    /**
     * Picks the branch in setIndexResourceIcon: set true by the eraser button and by releasing the
     * seek bar, false by the pen button and by tile clicks.
     */
    private boolean isEraserMode=false;
    private int[] resource;
    /**
     * Brush width for seek bar progress 0; maxBrushSize is the width for progress 10.
     */
    private int minBrushSize=10;
    private int maxBrushSize=200;
    /**
     * Last width passed to setPaintWidths, -1 before the seek bar is first released.
     */
    private int showBarSize=-1;
    /**
     * Index of the highlighted tile, or -1 once the eraser button has cleared the highlight.
     */
    private int indexPosition=-1;
    /**
     * Starts as the bitmap passed to showDoodleView and is then replaced by the scaleToFit result
     * in initDrawView.
     */
    private Bitmap indexShowBitmaps;

    /**
     * initView must run before initData, because initData wires the seek bar and recycler view
     * that initView looks up.
     */
    public DrawPaintMainLayout(View rootView, View topRootView, DrawingBoardView drawingBoardViews, ImageEditActivity activity, IDoEditOver idoEditOver) {
        mRootView = rootView;
        mTopRootView = topRootView;
        mDrawingBoardViews = drawingBoardViews;
        mIDoEditOver = idoEditOver;
        this.activity = activity;
        initView();
        initData();
    }

    /**
     * The label that is disabled marks the active tool, so pen disabled and eraser enabled means
     * pen mode is current.
     */
    private void initView() {
        TextView textView = (TextView) mRootView.findViewById(R.id.center_text);
        textView.setText(R.string.edit_doodling);

        mSeekbar = (SeekBar) mRootView.findViewById(R.id.seekbar);
        mDrawRecycle = (RecyclerView) mRootView.findViewById(R.id.show_colors_recycleview);

        mRootView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        mPenText = (TextView) mRootView.findViewById(R.id.pen_text);
        mEraserText = (TextView) mRootView.findViewById(R.id.do_easer);
        mPenText.setOnClickListener(this);
        mEraserText.setOnClickListener(this);
        mPenText.setEnabled(false);
        mEraserText.setEnabled(true);
    }

    /*关闭页面*/
    public void hideDoodleView() {
        // Only hides the three views; the bitmap, scrawlTools and the chosen tile stay as they are
        // for the next showDoodleView.
        mTopRootView.setVisibility(View.GONE);
        mDrawingBoardViews.setVisibility(View.GONE);
        mRootView.setVisibility(View.GONE);
    }

    /*赋值图片*/
    public void showDoodleView(Bitmap bitmap) {
        // Setting progress here does not fire onStopTrackingTouch, which only comes from user
        // touches, so this neither switches to eraser nor changes the paint width.
        mTopRootView.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.VISIBLE);
        mDrawingBoardViews.setVisibility(View.VISIBLE);
        indexShowBitmaps=bitmap;
        initDrawView();
        mSeekbar.setProgress(0);
    }

    /*资源图片*/
    private void setIndexResourceIcon(int position) {
        // In eraser mode the position argument is ignored and the eraser painter is installed.
        if (isEraserMode) {/*橡皮*/
            Bitmap tempBitmaps = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.eraser);
            scrawlTools.createDrawPainter(DrawAttribute.DrawStatus.PEN_ERASER, tempBitmaps, -5392195);
        } else {
            // Each position 0 to 14 maps to one stamp set in tile order, with between 4 and 12
            // images per set, e.g. position 9 gives the 12 t_0 images.
            if (position == 0) {
                resource = new int[]{
                        R.mipmap.t_11_1, R.mipmap.t_11_2, R.mipmap.t_11_3, R.mipmap.t_11_4};
            } else if (1 == position) {
                resource = new int[]{
                        R.mipmap.t_8_0, R.mipmap.t_8_1, R.mipmap.t_8_2, R.mipmap.t_8_3, R.mipmap.t_8_4,
                        R.mipmap.t_8_5, R.mipmap.t_8_6, R.mipmap.t_8_7, R.mipmap.t_8_8,R.mipmap.t_8_9};
            } else if (2 == position) {
                resource = new int[]{
                        R.mipmap.t_4_0, R.mipmap.t_4_1, R.mipmap.t_4_2, R.mipmap.t_4_3, R.mipmap.t_4_4,
                        R.mipmap.t_4_5, R.mipmap.t_4_6, R.mipmap.t_4_7};
            } else if (3 == position) {
                resource = new int[]{
                        R.mipmap.t_16_0, R.mipmap.t_16_2, R.mipmap.t_16_3, R.mipmap.t_16_4, R.mipmap.t_16_5,
                        R.mipmap.t_16_6};
            } else if (4 == position) {
                resource = new int[]{
                        R.mipmap.t_6_0, R.mipmap.t_6_1, R.mipmap.t_6_2, R.mipmap.t_6_3};
            } else if (5 == position) {
                resource = new int[]{
                        R.mipmap.t_7_0, R.mipmap.t_7_1, R.mipmap.t_7_2, R.mipmap.t_7_3, R.mipmap.t_7_4,
                        R.mipmap.t_7_5, R.mipmap.t_7_6};
            } else if (6 == position) {
                resource = new int[]{
                        R.mipmap.t_12_1, R.mipmap.t_12_2, R.mipmap.t_12_3, R.mipmap.t_12_4};
            } else if (7 == position) {
                resource = new int[]{
                        R.mipmap.t_9_1, R.mipmap.t_9_2, R.mipmap.t_9_3, R.mipmap.t_9_4,
                        R.mipmap.t_9_5, R.mipmap.t_9_6, R.mipmap.t_9_7, R.mipmap.t_9_8,
                        R.mipmap.t_9_9, R.mipmap.t_9_10, R.mipmap.t_9_11};
            } else if (8 == position) {
                resource = new int[]{
                        R.mipmap.t_10_1, R.mipmap.t_10_2, R.mipmap.t_10_3, R.mipmap.t_10_4};
            } else if (9 == position) {
                resource = new int[]{
                        R.mipmap.t_0_1, R.mipmap.t_0_2, R.mipmap.t_0_3, R.mipmap.t_0_4, R.mipmap.t_0_5,
                        R.mipmap.t_0_6, R.mipmap.t_0_7, R.mipmap.t_0_8, R.mipmap.t_0_9,
                        R.mipmap.t_0_10, R.mipmap.t_0_11, R.mipmap.t_0_12};
            } else if (10 == position) {
                resource = new int[]{
                        R.mipmap.t_15_1, R.mipmap.t_15_2, R.mipmap.t_15_3, R.mipmap.t_15_4,
                        R.mipmap.t_15_5, R.mipmap.t_15_6};
            } else if (11 == position) {
                resource = new int[]{
                        R.mipmap.t_5_0, R.mipmap.t_5_1, R.mipmap.t_5_2, R.mipmap.t_5_3,
                        R.mipmap.t_5_4, R.mipmap.t_5_5, R.mipmap.t_5_6};
            } else if (12 == position) {
                resource = new int[]{
                        R.mipmap.t_14_1, R.mipmap.t_14_2, R.mipmap.t_14_3, R.mipmap.t_14_4};
            } else if (13 == position) {
                resource = new int[]{
                        R.mipmap.t_3_0, R.mipmap.t_3_1, R.mipmap.t_3_2, R.mipmap.t_3_3,
                        R.mipmap.t_3_4, R.mipmap.t_3_5};
            } else if (14 == position) {
                resource = new int[]{
                        R.mipmap.t_13_1, R.mipmap.t_13_2, R.mipmap.t_13_3,
                        R.mipmap.t_13_4, R.mipmap.t_13_5};
            }

            // resource is still null only if no branch above has ever matched.
            if (resource == null) {
                return;
            }
            scrawlTools.createStampPainter(DrawAttribute.DrawStatus.PEN_STAMP, resource);

        }
    }

    private void initDrawView() {
        // Deferred with post so that scaleToFit reads mTopRootView after it has been laid out;
        // until this runs, no painter can be installed.
        mTopRootView.post(new Runnable() {
            @Override
            public void run() {
                indexShowBitmaps = BitmapUtils.scaleToFit(indexShowBitmaps, mTopRootView);
                /*设置宽高*/
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDrawingBoardViews.getLayoutParams();
                // The board is sized exactly to the scaled bitmap, so loadBitmapFromView later
                // captures at that same size.
                layoutParams.width = indexShowBitmaps.getWidth();
                layoutParams.height = indexShowBitmaps.getHeight();
                mDrawingBoardViews.setLayoutParams(layoutParams);
                // A new ScrawlTools is built on every showDoodleView and replaces the previous
                // one.
                scrawlTools = new ScrawlTools(activity, mDrawingBoardViews, indexShowBitmaps);
                // Uses the current isEraserMode. With eraser mode on, this installs the eraser
                // instead of the stamp set of the highlighted tile (set 0 before any is picked).
                setIndexResourceIcon(Math.max(indexPosition, 0));
            }
        });

    }

    /**
     * Fills the tile list once per instance; the highlight is kept in each DrawEntity and redrawn
     * through notifyDataSetChanged.
     */
    private void initData() {
        initSeekbar();
        drawEntityList = new ArrayList<>();
        if (mDrawAdapter == null) {
            mDrawAdapter = new DrawAdapter(drawEntityList);
        }
        mDrawRecycle.setAdapter(mDrawAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal so the 15 tiles form one scrollable row under the seek bar.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDrawRecycle.setLayoutManager(layoutManager);

        DrawEntity drawEntity1 = new DrawEntity(R.mipmap.dood1);
        // First tile starts highlighted, matching stamp set 0 that initDrawView installs before
        // any tile is picked.
        drawEntity1.isSelect = true;
        drawEntityList.add(drawEntity1);
        drawEntityList.add(new DrawEntity(R.mipmap.dood2));
        drawEntityList.add(new DrawEntity(R.mipmap.dood3));
        drawEntityList.add(new DrawEntity(R.mipmap.dood4));
        drawEntityList.add(new DrawEntity(R.mipmap.dood5));
        drawEntityList.add(new DrawEntity(R.mipmap.dood6));
        drawEntityList.add(new DrawEntity(R.mipmap.dood7));
        drawEntityList.add(new DrawEntity(R.mipmap.dood8));
        drawEntityList.add(new DrawEntity(R.mipmap.dood9));
        drawEntityList.add(new DrawEntity(R.mipmap.dood10));
        drawEntityList.add(new DrawEntity(R.mipmap.dood11));
        drawEntityList.add(new DrawEntity(R.mipmap.dood12));
        drawEntityList.add(new DrawEntity(R.mipmap.dood13));
        drawEntityList.add(new DrawEntity(R.mipmap.dood14));
        drawEntityList.add(new DrawEntity(R.mipmap.dood15));
        // The adapter was attached while the list was empty, so it has to be told about the 15
        // added entries.
        mDrawAdapter.notifyDataSetChanged();

        mDrawAdapter.setOnItemClickListener(new DrawAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tile click always returns to pen mode, installs that tile's stamp set and
                // moves the highlight to it.
                indexPosition = position;
                isEraserMode = false;
                mPenText.setEnabled(false);
                mEraserText.setEnabled(true);
                isEraserMode = false;
                setIndexResourceIcon(position);
                checkoutListStatus(position);
                mDrawAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks only the entry at index as selected, e.g. index 2 leaves just the third tile
     * highlighted, and index -1 clears every tile.
     */
    private void checkoutListStatus(int index) {
        for (int i = 0; i < drawEntityList.size(); i++) {
            drawEntityList.get(i).isSelect = (index == i);
        }
    }

    private void initSeekbar() {
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the seek bar switches to eraser mode, so the new width applies to the
                // eraser. With isEraserMode true, the argument 0 is ignored.
                isEraserMode = true;
                mPenText.setEnabled(true);
                mEraserText.setEnabled(false);
                setIndexResourceIcon(0);
                // Maps the 11 steps to uneven widths, e.g. progress 7 gives 130 and progress 10
                // gives maxBrushSize 200.
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    showBarSize=minBrushSize;
                }else if (1 == progress) {
                    showBarSize=20;
                }else if (2 == progress) {
                    showBarSize=40;
                }else if (3 == progress) {
                    showBarSize=60;
                }else if (4 == progress) {
                    showBarSize=70;
                }else if (5 == progress) {
                    showBarSize=80;
                }else if (6 == progress) {
                    showBarSize=90;
                }else if (7 == progress) {
                    showBarSize=130;
                }else if (8 == progress) {
                    showBarSize=150;
                }else if (9 == progress) {
                    showBarSize=180;
                }else if (10 == progress) {
                    showBarSize = maxBrushSize;
                }
                // The width is applied after the painter has been switched to the eraser above.
                mDrawingBoardViews.setPaintWidths(showBarSize);
            }
        });
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; Bitmap.createBitmap throws
     * if the width or height is zero, so the view must already be laid out.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);
        // Keeps the view where it is with its own size; draw starts at the bitmap's top-left
        // corner wherever the view sits.
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.draw(c);
        return bmp;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the ids registered in initView; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.cancle_btn:
                if (mIDoEditOver != null) {
                    // Cancel reports no result and passes null in place of a bitmap.
                    mIDoEditOver.editImageOver(false, null);
                }
                break;
            case R.id.ok_btn:
                if (mIDoEditOver != null) {
                    // OK snapshots whatever the board currently draws, at the board's size set in
                    // initDrawView.
                    Bitmap overBitmaps = loadBitmapFromView(mDrawingBoardViews);
                    mIDoEditOver.editImageOver(true, overBitmaps);
                }
                break;
            case R.id.do_easer:
                mPenText.setEnabled(true);
                mEraserText.setEnabled(false);
                isEraserMode = true;
                // Installs the same eraser painter and colour argument as the eraser branch of
                // setIndexResourceIcon, decoding the eraser image on each click.
                Bitmap tempBitmaps = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.eraser);
                scrawlTools.createDrawPainter(DrawAttribute.DrawStatus.PEN_ERASER, tempBitmaps, -5392195);
                // -1 makes checkoutListStatus clear every tile, so no stamp set appears selected
                // while erasing.
                indexPosition=-1;
                checkoutListStatus(indexPosition);
                mDrawAdapter.notifyDataSetChanged();
                break;
            case R.id.pen_text:
                mPenText.setEnabled(false);
                mEraserText.setEnabled(true);
                isEraserMode = false;
                // Returning to the pen restores the last highlighted tile, or tile 0 if the eraser
                // had cleared the highlight.
                if (-1 == indexPosition) {
                    indexPosition = 0;
                }
                setIndexResourceIcon(indexPosition);
                checkoutListStatus(indexPosition);
                mDrawAdapter.notifyDataSetChanged();
                break;
        }
    }
}
