/*
 * Lets the user type a caption and pick a colour and a typeface for it, showing the result live in
 * a preview TextView and handing the choices back to the calling activity. onCreate sets up the
 * views first, then fills the colour tabs and the style grid. A text watcher copies each edit into
 * the preview, and tab clicks and grid clicks record colorPosition and stylePosition and restyle
 * the preview. A keyboard listener resizes the text area to fit above the keyboard. The OK button
 * returns the text and the two indexes with result code 1, so the caller must map the indexes back
 * to a colour and a typeface.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout.StyleGridViewAdapter;
import com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout.TextStyleEntity;
import com.velmerix.mycamera.imageedit.utils.KeyboardUtils;
import com.velmerix.mycamera.imageedit.utils.LogUtils;
import com.velmerix.mycamera.imageedit.utils.ScreenUtils;
import com.velmerix.mycamera.imageedit.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

public class ShowTextActivity extends Activity {
    private EditText editText;
    private TabLayout mColorTable;
    private TextView mShowTextView;
    private GridView mStyleGridView;
    /**
     * Holds one entry per style grid cell, so a grid position is also a valid index into this
     * list.
     */
    public List<TextStyleEntity> mAdapterList;
    private Intent intent;
    private StyleGridViewAdapter mStyleGridViewAdapter;
    /**
     * Index of the tapped colour tab, passed through getIndexSelectColor for the preview. It stays
     * 0 if the user never taps a tab, and getIndexSelectColor maps 0 to "#FFFFFF".
     */
    private int colorPosition;
    /**
     * Grid position of the chosen typeface. It stays 0, the first font, when nothing is tapped.
     */
    private int stylePosition;
    private TextView mshowStyleText;
    private TextView mShowKeyText;
    private View mTopViews;
    /**
     * The value -1 means the top area has not been measured yet. The first of the posted layout
     * runnable or the keyboard listener to run fills it in.
     */
    private int topViewHeight = -1 ;
    private View mTopTextViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before initShowTextView, whose findViewById calls look up views in this
        // layout.
        setContentView(R.layout.show_txt_layout);
        initShowTextView();
        // Runs after initShowTextView because it uses mColorTable and mStyleGridView, which that
        // method assigns.
        initShowTextData();
    }

    private void initShowTextView() {
        mTopTextViews = findViewById(R.id.top_text_views);
        mStyleGridView = (GridView) findViewById(R.id.show_text_style);
        mShowTextView =(TextView) findViewById(R.id.show_text);
        mColorTable = (TabLayout) findViewById(R.id.color_tab);
        editText = (EditText) findViewById(R.id.text_show_text);
        mTopViews = findViewById(R.id.top_views);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intent is assigned at the end of initShowTextView, so it already exists by the
                // time a click arrives.
                intent.putExtra("show_text",editText.getText().toString());
                intent.putExtra("text_color",colorPosition);
                intent.putExtra("text_style",stylePosition);
                setResult(1,intent);
                finish();
            }
        });
        listenForKeyboard();
        mShowKeyText = (TextView)findViewById(R.id.keyboard);
        mShowKeyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.showKeyBoard();
            }
        });
        mshowStyleText = (TextView) findViewById(R.id.text_style);
        mshowStyleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideIME(v);
            }
        });
        // Posted so that it runs after layout, when getHeight returns the measured height instead
        // of 0. The preview gets the height of the top area and a width of the screen width
        // divided by 1.3; for example, 1080 px gives 830 after the int cast drops .77.
        mTopViews.post(new Runnable() {
            @Override
            public void run() {
                topViewHeight = mTopViews.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mShowTextView.getLayoutParams();
                params.height = topViewHeight;
                params.width = (int) (ScreenUtils.getScreenWidth(ShowTextActivity.this)/1.3);
                params.gravity = Gravity.CENTER;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole current text on every edit, so the preview always matches the
                // field.
                mShowTextView.setText(s.toString());
            }
        });
        // Posted so that the focus request happens once the field is attached and laid out.
        editText.post(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow(editText);
            }
        });
        intent =new Intent();

    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asks the window to keep the soft keyboard shown now that the field has focus.
        ShowTextActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Registers a listener that resizes the text area and toggles the two
     * mode buttons as the keyboard shows or hides.
     */
    private void listenForKeyboard() {
        SoftKeyBoardListener.setListener(ShowTextActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Sizes the text area to fill the space between the top area and the keyboard.
                final int screenSize = ScreenUtils.getScreenHeight(ShowTextActivity.this);
                LogUtils.e("demouser", "keyBoardShow= " + height);
                LogUtils.e("demouser", "screenSize= " + screenSize);
                // Covers the case where the keyboard appears before the posted runnable has
                // measured the top area.
                if (-1 == topViewHeight){
                    topViewHeight = mTopViews.getHeight();
                }
                LogUtils.e("demouser", "topViewHeight-== " + topViewHeight);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopTextViews.getLayoutParams();
                // For example, a 1920 px screen with an 800 px keyboard and a 200 px top area
                // leaves 920 px for the text area.
                params.height = screenSize -height -topViewHeight;
                mTopTextViews.setLayoutParams(params);
                LogUtils.e("demouser", "layoutParams.height-== " + params.height);
                // Only one mode button is active at a time. While the keyboard is up, the style
                // button is enabled and hides it; keyBoardHide reverses this so that the keyboard
                // button can bring it back.
                mShowKeyText.setEnabled(false);
                mshowStyleText.setEnabled(true);

            }

            @Override
            public void keyBoardHide(int height) {
                mShowKeyText.setEnabled(true);
                mshowStyleText.setEnabled(false);
            }
        });
    }

    /**
     * Builds the colour tabs first, then ten style entries whose indexes 0 to 9 match the cases in
     * getTypeStyle.
     */
    private void initShowTextData() {
        initTextTableData();
        mAdapterList = new ArrayList<>();
        mStyleGridViewAdapter = new StyleGridViewAdapter(mAdapterList,ShowTextActivity.this);
        // The adapter is attached while the list is still empty, so notifyDataSetChanged is needed
        // after the loop to show the filled entries.
        mStyleGridView.setAdapter(mStyleGridViewAdapter);
        for (int i = 0; i < 10; i++) {
            TextStyleEntity temp = new TextStyleEntity();
            temp.textStyle = getTypeStyle(i);
            mAdapterList.add(temp);
        }
        mStyleGridViewAdapter.notifyDataSetChanged();
        mStyleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is stored as is and returned through the OK button as
                // "text_style".
                stylePosition = position;
                mShowTextView.setTypeface(mAdapterList.get(position).textStyle);
            }
        });
    }

    /**
     * Loads the font for a grid position from the application's assets, creating a new Typeface on
     * each call. Any position outside 0 to 9 matches no case and returns null.
     */
    private Typeface getTypeStyle(int position) {
        Typeface typeface = null;
        switch (position) {
            case 0:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/allapp_txt.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface1.otf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface2.otf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface3.ttf");
                break;
            case 4:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface4.ttf");
                break;
            case 5:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface5.TTF");
                break;
            case 6:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface6.otf");
                break;
            case 7:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface7.TTF");
                break;
            case 8:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface8.TTF");
                break;
            case 9:
                typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/typeface9.ttf");
                break;
        }
        return typeface;
    }

    private void initTextTableData() {
        // The guard keeps a repeated call from adding a second set of tabs.
        if (mColorTable.getTabCount() == 0) {
            //加载图标，设置到导航栏中
            LayoutInflater inflater = getLayoutInflater();
            // There are 26 icons. An icon's position in this array becomes its tab index and the
            // key passed to getIndexSelectColor, so reordering the array changes which colour each
            // icon applies.
            int res[] = {R.mipmap.color24, R.mipmap.color23, R.mipmap.color2, R.mipmap.color3, R.mipmap.color4,
                    R.mipmap.color5, R.mipmap.color6, R.mipmap.color7, R.mipmap.color8, R.mipmap.color9,
                    R.mipmap.color10, R.mipmap.color11, R.mipmap.color12, R.mipmap.color13, R.mipmap.color14,
                    R.mipmap.color15, R.mipmap.color16, R.mipmap.color17, R.mipmap.color18, R.mipmap.color19,
                    R.mipmap.color20, R.mipmap.color21, R.mipmap.color22, R.mipmap.color1, R.mipmap.color0,
                    R.mipmap.color25};
            for (int i = 0, arrLen = res.length; i < arrLen; i++) {
                View temp = inflater.inflate(R.layout.show_txt_color_select_layout, null);
                ImageView images = (ImageView) temp.findViewById(R.id.images);
                images.setImageResource(res[i]);
                setmTabLayout(images, i);
            }
        }
    }

    /**
     * The click listener is set on the view that holds the icon, not on the icon itself. The index
     * is stored as that view's tag and read back on click to find the tab, select it and record
     * colorPosition.
     */
    private void setmTabLayout(ImageView images, int i) {
        images.setBackgroundResource(R.drawable.text_color_bg_select);
        TabLayout.Tab tab = mColorTable.newTab();
        tab.setCustomView(images);
        // The custom view has to be set before this line, so that getParent returns the view that
        // holds the icon.
        View view = (View) tab.getCustomView().getParent();
        view.setTag(i);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                TabLayout.Tab tab = mColorTable.getTabAt(index);
                tab.select();
                colorPosition = index;
                mShowTextView.setTextColor(Color.parseColor(getIndexSelectColor(index)));
            }
        });
        // Tabs are added in the order of the loop, so tab i matches tag i.
        mColorTable.addTab(tab);
    }

    /**
     * Maps a tab index from 0 to 25 to a hex string for Color.parseColor; for example, index 3
     * gives "#ff4445". Any other index falls through to the same string as index 0.
     */
    private String getIndexSelectColor(int index) {
        if (index == 0) {
            return "#FFFFFF";
        } else if (1 == index) {
            return "#000000";
        } else if (2 == index) {
            return "#af07ba";
        } else if (3 == index) {
            return "#ff4445";
        } else if (4 == index) {
            return "#af07ba";
        } else if (5 == index) {
            return "#ff94c7";
        } else if (6 == index) {
            return "#ffe850";
        } else if (7 == index) {
            return "#fffa76";
        } else if (8 == index) {
            return "#ea610f";
        } else if (9 == index) {
            return "#ff9727";
        } else if (10 == index) {
            return "#4733d9";
        } else if (11 == index) {
            return "#7424d8";
        } else if (12 == index) {
            return "#4733d9";
        } else if (13 == index) {
            return "#2C398C";
        } else if (14 == index) {
            return "#2DCDFF";
        } else if (15 == index) {
            return "#98E2FF";
        } else if (16 == index) {
            return "#65FFFB";
        } else if (17 == index) {
            return "#19AEB1";
        } else if (18 == index) {
            return "#007976";
        } else if (19 == index) {
            return "#70FFC4";
        } else if (20 == index) {
            return "#0FFF47";
        } else if (21 == index) {
            return "#69FF82";
        } else if (22 == index) {
            return "#44842E";
        } else if (23 == index) {
            return "#ff06fc";
        } else if (24 == index) {
            return "#ff4445";
        } else if (25 == index) {
            return "#F2BDFF";
        }
        return "#FFFFFF";
    }
}
