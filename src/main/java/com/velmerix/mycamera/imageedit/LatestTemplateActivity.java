/*
 * Lets the user page through six template images and pick one to use with the camera. Three
 * indicator icons track the current page, each standing for two pages, and selectedPosition
 * records the page last selected. The go-to-use button checks storage and then camera permission,
 * requesting whichever is missing, and starts MyCamera with the selected index in the
 * indexPositions extra. initData wires listeners to views that initView looks up, so initView has
 * to run first.
 */
package com.velmerix.mycamera.imageedit;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.maindata.FormPlateItem;
import com.velmerix.mycamera.imageedit.utils.LogUtils;
import com.velmerix.mycamera.imageedit.utils.RxPermissionRequest;
import com.velmerix.mycamera.imageedit.utils.RxPermissionResult;
import com.velmerix.mycamera.imageedit.view.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;

public class LatestTemplateActivity extends BaseActivity {
    public Button goToUseBtn;
    public ImageView closeIv;
    public ViewPager mViewPager;
    public ImageView firstIc;
    public ImageView secondIc;
    public ImageView threeIc;
    public Intent intent;
    /**
     * Starts at 0, matching the first page and the icon preselected in initView, and only
     * onPageSelected changes it; if the user never swipes, page 0 is sent.
     */
    public int selectedPosition;
    /**
     * Holds template drawable IDs; setmViewPager reads indices 0 to 5, so the list must hold at
     * least six entries.
     */
    public ArrayList<Integer> list;
    private Intent mIntent;
    private RxPermissionRequest mRxPermissionRequest;

    @Override
    public void initView() {

        closeIv = (ImageView) findViewById(R.id.close_iv);
        mViewPager = (ViewPager) findViewById(R.id.latest_template_viewpages);
        firstIc = (ImageView) findViewById(R.id.first_ic);
        secondIc = (ImageView) findViewById(R.id.second_ic);
        threeIc = (ImageView) findViewById(R.id.three_ic);
        goToUseBtn = (Button) findViewById(R.id.go_to_use_btn);
        // Page 0 shows first, so its indicator is highlighted before any page-change callback
        // fires.
        firstIc.setImageResource(R.mipmap.latest_template_selected_ic);
    }

    @Override
    public void initData() {
        // Created before the button listener can run, since checkPermissionsAndStartCamera depends
        // on it.
        mRxPermissionRequest = new RxPermissionRequest(this);

        list = new ArrayList<>();
        list.add(R.mipmap.form_plate_1);
        list.add(R.mipmap.form_plate_2);
        list.add(R.mipmap.form_plate_3);
        list.add(R.mipmap.form_plate_4);
        list.add(R.mipmap.form_plate_5);
        list.add(R.mipmap.form_plate_6);
        setmViewPager();
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goToUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("jdoe","i== "+selectedPosition);
                checkPermissionsAndStartCamera(selectedPosition);
                // The screen finishes at once, even while a permission request started by
                // checkPermissionsAndStartCamera may still be pending.
                finish();
            }
        });
    }
    /**
     * Takes one of three paths. If storage is missing, it asks for storage and then for camera
     * only if that is missing too. If storage is granted but camera is missing, it asks for camera
     * alone. If both are granted, it starts the camera at once. A denial at either step just stops
     * with no message. indexPosition is final because the callbacks capture it.
     */
    private void checkPermissionsAndStartCamera(final int indexPosition) {
        if(!mRxPermissionRequest.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")){
            mRxPermissionRequest.requestSdCard(new RxPermissionResult() {
                @Override
                public void requestSdCardBack(boolean success) {
                    if(success){
                        if(!mRxPermissionRequest.hasPermission("android.permission.CAMERA")){
                            mRxPermissionRequest.requestCamera(new RxPermissionResult() {
                                @Override
                                public void requestSdCardBack(boolean success) {
                                    if (success) startCameraActivity(indexPosition);
                                }

                                @Override
                                public void requestCameraBack(boolean success) {

                                }
                            });
                        } else startCameraActivity(indexPosition);
                    }
                }

                @Override
                public void requestCameraBack(boolean success) {

                }
            });
            return;
        }
        if(!mRxPermissionRequest.hasPermission("android.permission.CAMERA")){
            mRxPermissionRequest.requestCamera(new RxPermissionResult() {
                @Override
                public void requestSdCardBack(boolean success) {
                    if(success){
                        startCameraActivity(indexPosition);
                    }
                }

                @Override
                public void requestCameraBack(boolean success) {

                }
            });
            return;
        }

        startCameraActivity(indexPosition);
    }
    /**
     * The intent is created once and reused; its indexPositions extra is overwritten on each call,
     * so only the latest index is sent.
     */
    private void startCameraActivity(int i){
        if(mIntent == null) mIntent = new Intent(this,MyCamera.class);
        mIntent.putExtra("indexPositions", i);
        startActivity(mIntent);
    }

    /**
     * Each page is its own ImageView inflated from the same layout with no parent. The adapter
     * receives them in list order, so page i shows list entry i.
     */
    private void setmViewPager() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        //导入ViewPager中的图片
        ImageView page1 = (ImageView) mInflater.inflate(R.layout.viewpager_item, null);
        ImageView page2 = (ImageView) mInflater.inflate(R.layout.viewpager_item, null);
        ImageView page3 = (ImageView) mInflater.inflate(R.layout.viewpager_item, null);
        ImageView page4 = (ImageView) mInflater.inflate(R.layout.viewpager_item, null);
        ImageView page5 = (ImageView) mInflater.inflate(R.layout.viewpager_item, null);
        ImageView page6 = (ImageView) mInflater.inflate(R.layout.viewpager_item, null);

        setImage(page1, list.get(0));
        setImage(page2, list.get(1));
        setImage(page3, list.get(2));
        setImage(page4, list.get(3));
        setImage(page5, list.get(4));
        setImage(page6, list.get(5));

        ArrayList<ImageView> pageViews = new ArrayList<>();
        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);
        pageViews.add(page5);
        pageViews.add(page6);


        FormPlateItem myPagerAdapter = new FormPlateItem(this, pageViews);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // All three icons are reset first so only one stays highlighted. With six pages
                // and three icons, page i lights icon i mod 3: page 4 lights the second icon, the
                // same as page 1.
                firstIc.setImageResource(R.mipmap.latest_template_ic);
                secondIc.setImageResource(R.mipmap.latest_template_ic);
                threeIc.setImageResource(R.mipmap.latest_template_ic);
                switch (i) {
                    case 0:
                    case 3:
                        firstIc.setImageResource(R.mipmap.latest_template_selected_ic);
                        break;
                    case 1:
                    case 4:
                        secondIc.setImageResource(R.mipmap.latest_template_selected_ic);
                        break;
                    case 2:
                    case 5:
                        threeIc.setImageResource(R.mipmap.latest_template_selected_ic);
                        break;
                    default:
                        break;
                }
                // Stored after the icons update, so the go-to-use button sends the page last
                // selected.
                selectedPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Glide center-crops first and then applies GlideRoundTransform, so the rounding is drawn on
     * the cropped image. The same resource serves as its own placeholder, so the raw drawable
     * shows until the transformed one is ready.
     */
    public void setImage(ImageView imageView, int resId) {
        Glide.with(this)
            .load(resId)
            .transform(new CenterCrop(), new GlideRoundTransform(10))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(resId)
            .into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_plate_activity;
    }

}
