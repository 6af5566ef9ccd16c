/*
 * Hosts the app's two tabs, a main page and a settings page, in a ViewPager switched from the
 * bottom bar, plus a camera button that checks permissions before opening MyCamera.
 * setMainTitleAndIcon keeps the visible page and the two tab icons in step, and onKeyDown repeats
 * the same steps to return to the first tab. On the first tab, a back press shows a toast and a
 * second one within two seconds closes the activity. The window is set to draw under a transparent
 * status bar.
 */
package com.velmerix.mycamera.imageedit;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmerix.mycamera.imageedit.fragment.MainFragment;
import com.velmerix.mycamera.imageedit.fragment.SettingFragment;
import com.velmerix.mycamera.imageedit.maindata.TabFragmentPagerAdapter;
import com.velmerix.mycamera.imageedit.utils.RxPermissionRequest;
import com.velmerix.mycamera.imageedit.utils.RxPermissionResult;
import com.velmerix.mycamera.imageedit.view.MainViewPager;
import com.li.base.utils.DeviceUtils;
import com.li.base.utils.SharedPreferencesUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity  implements View.OnClickListener{
    private List<Fragment> list;
    private MainViewPager mainViewpagerVp;
    private PercentLinearLayout homePll;
    private ImageView homeIv;
    private PercentLinearLayout settingPll;
    private ImageView settingIv;
    private ImageView cameraIv;
    private TabFragmentPagerAdapter adapter;
    private RxPermissionRequest mRxPermissionRequest;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // setTranslucentStatus runs before setCommonUI, and both call setSystemUiVisibility, which
        // replaces the whole flag set, so the flags from setCommonUI are the ones that remain.
        setTranslucentStatus();
        setCommonUI();
        initView();
        initData();
    }

    private void initView() {
        mainViewpagerVp = (MainViewPager) findViewById(R.id.main_viewpager_vp);
        homePll = (PercentLinearLayout) findViewById(R.id.home_pll);
        homeIv = (ImageView) findViewById(R.id.home_iv);
        settingPll = (PercentLinearLayout) findViewById(R.id.setting_pll);
        settingIv = (ImageView) findViewById(R.id.setting_iv);
        cameraIv = (ImageView) findViewById(R.id.camera_iv);
        // Records the first launch: the stored key_open_app flag is set to true when it still
        // reads false, and left alone afterwards.
        Boolean isOpen  = (Boolean) SharedPreferencesUtils.get(this, "key_open_app", false);
        if(!isOpen){
            SharedPreferencesUtils.put(this, "key_open_app",true);
        }
        DeviceUtils.getPackageInfo(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mRxPermissionRequest = new RxPermissionRequest(this);
        homePll.setOnClickListener(this);
        settingPll.setOnClickListener(this);
        cameraIv.setOnClickListener(this);
        list = new ArrayList<>();
        list.add(new MainFragment());
        list.add(new SettingFragment());
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        mainViewpagerVp.setCanScroll(false);
        mainViewpagerVp.setAdapter(adapter);
        // With only two fragments, a limit of 3 keeps both pages retained by the pager instead of
        // tearing one down when the other is shown.
        mainViewpagerVp.setOffscreenPageLimit(3);
        // Starts on the first tab so the page and both icons begin in the home state.
        setMainTitleAndIcon(0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_pll:
                setMainTitleAndIcon(0);
                break;
            case R.id.setting_pll:
                setMainTitleAndIcon(1);
                break;
            case R.id.camera_iv:
                // Storage is checked first, then camera if it is still missing. Camera alone is
                // requested when storage is already granted, and having both opens the camera
                // directly. A denial at either step ends silently.
                if(!mRxPermissionRequest.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")){
                    mRxPermissionRequest.requestSdCard(new RxPermissionResult() {
                        @Override
                        public void requestSdCardBack(boolean success) {
                            if(success){
                                if(!mRxPermissionRequest.hasPermission("android.permission.CAMERA")){
                                    mRxPermissionRequest.requestCamera(new RxPermissionResult() {
                                        @Override
                                        public void requestSdCardBack(boolean success) {
                                            if (success) startCameraActivity();
                                        }

                                        @Override
                                        public void requestCameraBack(boolean success) {

                                        }
                                    });
                                } else startCameraActivity();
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
                                startCameraActivity();
                            }
                        }

                        @Override
                        public void requestCameraBack(boolean success) {

                        }
                    });
                    return;
                }

                startCameraActivity();

                break;
        }

    }

    /**
     * Moves the pager without animation and swaps the two tab backgrounds to mark the selected
     * one; any index other than 0 or 1 changes nothing.
     */
    public void setMainTitleAndIcon(int index) {

        switch (index) {
            case 0:
                mainViewpagerVp.setCurrentItem(index, false);
                homeIv.setBackgroundResource(R.mipmap.home_up_ic);
                settingIv.setBackgroundResource(R.mipmap.my_down_ic);
                break;
            case 1:
                mainViewpagerVp.setCurrentItem(index, false);
                homeIv.setBackgroundResource(R.mipmap.home_down_ic);
                settingIv.setBackgroundResource(R.mipmap.my_up_ic);
                break;
            default:
                break;
        }
    }
    /**
     * Opens MyCamera with no extras, so no template index is passed from this screen.
     */
    private void startCameraActivity(){
        startActivity(new Intent(this,MyCamera.class));
    }
    public void setCommonUI(){
        // From API 23 up, dark status-bar icons are requested and content is laid out behind the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus() {
        // 5.0及以上：透明状态栏，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag is cleared so the color set below takes effect, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status-bar color call, so it falls back to the translucent-status
            // window flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first tab, only a back key down is consumed. For example, a press at time T shows
        // the toast and stores T. A second press at T+1500 ms falls within 2000 ms and finishes,
        // while one at T+2500 ms shows the toast again and stores the new time.
        if(mainViewpagerVp.getCurrentItem() == 0){
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(this, "Double-click the return key to exit", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }else{
            // On any other tab, a key down switches back to the first tab and sets the icons as
            // setMainTitleAndIcon(0) would, returning false so the event is not marked handled.
            mainViewpagerVp.setCurrentItem(0, false);
            homeIv.setBackgroundResource(R.mipmap.home_up_ic);
            settingIv.setBackgroundResource(R.mipmap.my_down_ic);
            return false;
        }

    }


}
