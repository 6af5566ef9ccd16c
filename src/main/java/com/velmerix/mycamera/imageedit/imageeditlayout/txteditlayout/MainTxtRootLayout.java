/*
 * Drives the add-text panel of the image editor, with a colour tab strip, a typeface tab strip,
 * and a text sticker placed on an overlay layout. checkTextVisible shows the panel, creates the
 * sticker if none exists and records the bitmap being edited. Tapping the sticker starts
 * ShowTextActivity with request code 1, and setIndexTextStickerViewText applies the returned text,
 * colour index and style index. The OK button runs SaveTextStickerTask, which draws the sticker
 * onto that bitmap and reports the result through IDoEditOver, while Cancel reports false with no
 * bitmap. setTextGoneView hides everything and drops the sticker, so the next show starts fresh.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.ShowTextActivity;
import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.imageeditlayout.IDoEditOver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainTxtRootLayout implements View.OnClickListener {

    private ImageEditActivity activity;
    private View mRootView;
    private RelativeLayout mTextLayoutView;

    private IDoEditOver mIDoEditOver;
    private TabLayout mColorTable, mTextStyleTable;
    private Intent showTextActivity;
    /**
     * Holds at most one sticker, because addNewText is reached only through
     * createTextStickView(false) when the list is empty. That is why reading index 0 here and the
     * last index in the style listener refer to the same view.
     */
    private List<TextStickerView> mTextList;
    /**
     * The typeface tab index from 0 to 9, reused when a new sticker is created so that it starts
     * in the last chosen style.
     */
    private int indexSelectTextStyle = 0;

    /**
     * Set by checkTextVisible, and needed before OK is pressed, because applyTextImage hands this
     * bitmap to the save task.
     */
    private Bitmap mIndexShowBitmap;
    private SaveTextStickerTask mSaveTask;


    public MainTxtRootLayout(View rootView, RelativeLayout textAdditionLayout, IDoEditOver doEditOver, ImageEditActivity activity) {
        this.mRootView = rootView;
        mTextLayoutView = textAdditionLayout;
        mIDoEditOver = doEditOver;
        this.activity = activity;
        initView();
        initData();
    }

    private void initView() {
        TextView tv = (TextView) mRootView.findViewById(R.id.center_text);
        tv.setText(R.string.text);
        mRootView.findViewById(R.id.cancle_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.ok_btn).setOnClickListener(this);

        mColorTable = (TabLayout) mRootView.findViewById(R.id.color_tab);
        mTextStyleTable = (TabLayout) mRootView.findViewById(R.id.txt_style_tab);
    }

    private void initData() {
        mTextList = new ArrayList<>();
        initTextTableData();
        initTextStyleTableData();
    }

    public void setTextGoneView() {
        // Clearing the list as well as the child views lets createTextStickView add a new sticker
        // on the next checkTextVisible.
        mTextLayoutView.removeAllViews();
        mRootView.setVisibility(View.GONE);
        mTextLayoutView.setVisibility(View.GONE);
        if (mTextList != null) {
            mTextList.clear();
        }
    }

    public void checkTextVisible(Bitmap bitmap) {
        mRootView.setVisibility(View.VISIBLE);
        mTextLayoutView.setVisibility(View.VISIBLE);
        createTextStickView(false);
        mIndexShowBitmap = bitmap;
    }

    private void createTextStickView(boolean alwaysCreate) {
        if (alwaysCreate) {
            addNewText();
        } else {
            if (mTextList.size() == 0) {
                addNewText();
            }
        }
    }

    /**
     * Requires a non-empty list, which holds once checkTextVisible has run; after setTextGoneView,
     * calls here throw until the panel is shown again.
     */
    private TextStickerView getIndexSelectTextStickerView() {
        return mTextList.get(0);
    }

    public void setIndexTextStickerViewText(String text, int colorIndex, int styleIndex) {
        // Empty text is ignored entirely, so tabs, typeface and colour keep their values.
        // colorIndex must be a tab position from 0 to 25 and styleIndex one from 0 to 9.
        if (!TextUtils.isEmpty(text)) {
            mColorTable.getTabAt(colorIndex).select();
            mTextStyleTable.getTabAt(styleIndex).select();
            getIndexSelectTextStickerView().setText(text);
            getIndexSelectTextStickerView().setTypeface(getTypeStyle(styleIndex));
            getIndexSelectTextStickerView().setTextColor(Color.parseColor(getIndexSelectColor(colorIndex)));
            // Remembered so that a sticker recreated later keeps this typeface.
            indexSelectTextStyle = styleIndex;
        }
    }

    private void addNewText() {
        TextStickerView textStickerView = new TextStickerView(activity, null);
        TextView iv = new TextView(activity);
        iv.setPadding(5,5,5,5);
        textStickerView.setShowTextView(iv,getTypeStyle(indexSelectTextStyle));
        // Placeholder text shown until the user enters their own through ShowTextActivity.
        textStickerView.setText("Please Click Input Text\n");
        textStickerView.setOnTextClickListener(new TextStickerView.OnTextClickListener() {
            @Override
            public void onTextClick() {
                // The Intent is built once and reused for every tap.
                if (showTextActivity == null) {
                    showTextActivity = new Intent(activity, ShowTextActivity.class);
                }
                activity.startActivityForResult(showTextActivity, 1);
            }
        });
        mTextList.add(textStickerView);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textStickerView.setLayoutParams(rl);
        mTextLayoutView.addView(textStickerView);
    }

    private void initTextTableData() {
        // Guards against adding a second set of tabs if the strip already has some. The 26 images
        // map by position to indices 0 to 25 of getIndexSelectColor.
        if (mColorTable.getTabCount() == 0) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            int[] pages = new int[]{R.mipmap.color24, R.mipmap.color23, R.mipmap.color2, R.mipmap.color3, R.mipmap.color4, R.mipmap.color5
                    , R.mipmap.color6, R.mipmap.color7
                    , R.mipmap.color8, R.mipmap.color9, R.mipmap.color10, R.mipmap.color11, R.mipmap.color12, R.mipmap.color13, R.mipmap.color14, R.mipmap.color15
                    , R.mipmap.color16, R.mipmap.color17, R.mipmap.color18, R.mipmap.color19, R.mipmap.color20, R.mipmap.color21, R.mipmap.color22, R.mipmap.color1, R.mipmap.color0, R.mipmap.color25};
            int len = pages.length;
            for (int i = 0; i < len; i++) {
                View view = layoutInflater.inflate(R.layout.show_txt_color_select_layout, null);
                ImageView iv = (ImageView) view.findViewById(R.id.images);
                iv.setImageResource(pages[i]);
                setmTabLayout(iv, i);
            }
        }
    }

    private void initTextStyleTableData() {
        if (mTextStyleTable.getTabCount() == 0) {
            LayoutInflater fromInflater = LayoutInflater.from(activity);
            // Builds 10 tabs, matching cases 0 to 9 of getTypeStyle, and each previews its own
            // font on sample text.
            for (int i = 0; i < 10; i++) {
                View tableTextLayout = fromInflater.inflate(R.layout.table_text_layout, null);
                TextView tv = (TextView) tableTextLayout.findViewById(R.id.show_table_text);
                Typeface tf = getTypeStyle(i);
                tv.setTypeface(tf);
                tv.setText("Image Edit");
                setmTabLayout(tv, i);
            }
        }
    }

    private void setmTabLayout(TextView tv, int i) {
        TabLayout.Tab newTab = mTextStyleTable.newTab();
        newTab.setCustomView(tv);
        // The listener and index tag go on the custom view's parent, the tab's container, so a tap
        // anywhere on the tab reports which index was chosen.
        View parentView = (View) newTab.getCustomView().getParent();
        parentView.setTag(i);
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer index = (Integer) view.getTag();
                // Selects the tab explicitly so the strip highlights the tapped tab, then restyles
                // the sticker.
                mTextStyleTable.getTabAt(index).select();
                view.setSelected(true);
                indexSelectTextStyle = index;
                mTextList.get(mTextList.size() - 1).setTypeface(getTypeStyle(index));
            }
        });
        mTextStyleTable.addTab(newTab);
    }

    /**
     * Loads a new Typeface from the app's assets on every call. Styles outside 0 to 9 return null.
     */
    private Typeface getTypeStyle(int style) {
        Typeface tp = null;
        switch (style) {
            case 0:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/allapp_txt.ttf");
                break;
            case 1:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface1.otf");
                break;
            case 2:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface2.otf");
                break;
            case 3:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface3.ttf");
                break;
            case 4:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface4.ttf");
                break;
            case 5:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface5.TTF");
                break;
            case 6:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface6.otf");
                break;
            case 7:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface7.TTF");
                break;
            case 8:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface8.TTF");
                break;
            case 9:
                tp = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface9.ttf");
                break;
        }
        return tp;
    }

    private void setmTabLayout(ImageView iv, int i) {
        TabLayout.Tab newTab = mColorTable.newTab();
        newTab.setCustomView(iv);
        View parentView = (View) newTab.getCustomView().getParent();
        parentView.setTag(i);
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer index = (Integer) view.getTag();
                // Maps the tab index to a hex string; for example index 3 gives "#ff4445", which
                // Color.parseColor turns into the colour applied to the sticker.
                mColorTable.getTabAt(index).select();
                String colors = getIndexSelectColor(index);
                getIndexSelectTextStickerView().setTextColor(Color.parseColor(colors));
            }
        });
        mColorTable.addTab(newTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancle_btn) {
            if (mIDoEditOver != null) mIDoEditOver.editImageOver(false, null);
        } else if (id == R.id.ok_btn) {
            applyTextImage();
        }
    }

    /**
     * Static and holding only a WeakReference, so a pending task does not keep the panel alive; if
     * the panel has been collected, both callbacks return without doing anything.
     */
    private static final class SaveTextStickerTask extends StickerTask {
        WeakReference<MainTxtRootLayout> layoutRef;

        SaveTextStickerTask(ImageEditActivity activity, MainTxtRootLayout txtLayout) {
            super(activity);
            this.layoutRef = new WeakReference<MainTxtRootLayout>(txtLayout);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            if (layoutRef == null || layoutRef.get() == null)
                return;

            float[] f = new float[9];
            // Only translation and scale are read. Any rotation or skew
            // in m is ignored.
            m.getValues(f);

            // 图片的坐标
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];

            // 图片的缩放比例
            float scaleX = f[Matrix.MSCALE_X];
            float scaleY = f[Matrix.MSCALE_Y];

            // save and restore confine the translate and scale to this sticker, so later drawing
            // on the same canvas is unaffected.
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scaleX, scaleY);

            // After the canvas is mapped into the image's frame, the sticker draws itself using
            // its own position, scale and rotation.
            layoutRef.get().getIndexSelectTextStickerView().drawText(canvas, layoutRef.get().getIndexSelectTextStickerView().layout_x, layoutRef.get().getIndexSelectTextStickerView().layout_y, layoutRef.get().getIndexSelectTextStickerView().mScale, layoutRef.get().getIndexSelectTextStickerView().mRotateAngle);
            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap result) {
            if (layoutRef == null || layoutRef.get() == null)
                return;
            // The sticker's text and transform are reset before reporting success, so reopening
            // the panel starts blank.
            layoutRef.get().getIndexSelectTextStickerView().clearTextContent();
            layoutRef.get().getIndexSelectTextStickerView().resetView();
            if (layoutRef.get().mIDoEditOver != null)
                layoutRef.get().mIDoEditOver.editImageOver(true, result);
        }
    }

    private void applyTextImage() {
        // Cancels any earlier save still running so that only the newest one reports a result.
        if (mSaveTask != null) {
            mSaveTask.cancel(true);
        }
        mSaveTask = new SaveTextStickerTask(activity, this);
        mSaveTask.execute(mIndexShowBitmap);
    }

    private String getIndexSelectColor(int colorIndex) {
        // Each index from 0 to 25 returns one colour of the colour strip; several indices share a
        // value, and any other index falls back to white.
        if (colorIndex == 0) {
            return "#FFFFFF";
        } else if (1 == colorIndex) {
            return "#000000";
        } else if (2 == colorIndex) {
            return "#af07ba";
        } else if (3 == colorIndex) {
            return "#ff4445";
        } else if (4 == colorIndex) {
            return "#af07ba";
        } else if (5 == colorIndex) {
            return "#ff94c7";
        } else if (6 == colorIndex) {
            return "#ffe850";
        } else if (7 == colorIndex) {
            return "#fffa76";
        } else if (8 == colorIndex) {
            return "#ea610f";
        } else if (9 == colorIndex) {
            return "#ff9727";
        } else if (10 == colorIndex) {
            return "#4733d9";
        } else if (11 == colorIndex) {
            return "#7424d8";
        } else if (12 == colorIndex) {
            return "#4733d9";
        } else if (13 == colorIndex) {
            return "#2C398C";
        } else if (14 == colorIndex) {
            return "#2DCDFF";
        } else if (15 == colorIndex) {
            return "#98E2FF";
        } else if (16 == colorIndex) {
            return "#65FFFB";
        } else if (17 == colorIndex) {
            return "#19AEB1";
        } else if (18 == colorIndex) {
            return "#007976";
        } else if (19 == colorIndex) {
            return "#70FFC4";
        } else if (20 == colorIndex) {
            return "#0FFF47";
        } else if (21 == colorIndex) {
            return "#69FF82";
        } else if (22 == colorIndex) {
            return "#44842E";
        } else if (23 == colorIndex) {
            return "#ff06fc";
        } else if (24 == colorIndex) {
            return "#ff4445";
        } else if (25 == colorIndex) {
            return "#F2BDFF";
        }
        return "#FFFFFF";
    }

}
