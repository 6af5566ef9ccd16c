/*
 * Shows text toasts through one shared Toast object with a custom view. The view is a LinearLayout
 * with the toast_bg background and a single-line white TextView, centred with a 30 px vertical
 * offset. Every call builds a new layout and sets it on the shared Toast before show(), so the
 * shared Toast shows the text of the latest call. The overloads without a duration use
 * LENGTH_SHORT.
 */
package com.velmerix.mycamera.imageedit.utils;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.applications.MyApplication;

/**
 * Toast统一管理类
 * 
 */
public class ToastUtil {
	private ToastUtil() {
        /* cannot be instantiated */
    }

    /**
     * Created from the application context on the first call, which needs a thread with a Looper,
     * normally the main thread.
     */
    private static Toast mToast;
    
    /*
     * 提示信息
     */
    public static void showToast(String text) {
    	showToast( text, Toast.LENGTH_SHORT);
    }
    public static void showToast(String text, int duration) {
        if (mToast == null) {
            mToast = new Toast(MyApplication.getInstance());
        }
        LinearLayout layout = new LinearLayout(MyApplication.getInstance());
        
        	layout.setBackgroundResource(R.drawable.toast_bg);
            // Padding and the 30 px gravity offset are raw pixels, while setTextSize(18) is in sp.
            layout.setPadding(80, 10, 80, 10);
            TextView tv = new TextView(MyApplication.getInstance());
            tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
            tv.setText(text);
            // Longer text does not wrap; the toast stays one line tall.
            tv.setLines(1);
            tv.setTextSize(18);
            layout.addView(tv);
        	
        	mToast.setGravity(Gravity.CENTER, 0, 30);
            mToast.setView(layout);
            mToast.setDuration(duration);
        mToast.show();
    }

    /*
     * 提示信息
     */
    public static void showToast(@StringRes int resId) {
    	showToast(resId, Toast.LENGTH_SHORT);
    }
    
    public static void showToast(@StringRes int resId, int duration) {
        if (mToast == null) {
            mToast = new Toast(MyApplication.getInstance());
        }
        LinearLayout layout = new LinearLayout(MyApplication.getInstance());
        TextView tv = new TextView(MyApplication.getInstance());
        
        	layout.setBackgroundResource(R.drawable.toast_bg);
            // resId must name a string resource; setText(int) looks it up in the application's
            // resources.
            tv.setText(resId);
            tv.setLines(1);
            tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
            layout.setPadding(80, 10, 80, 10);
            tv.setTextSize(18);
            layout.addView(tv);
            
            mToast.setView(layout);
            mToast.setGravity(Gravity.CENTER, 0, 30);
            mToast.setDuration(duration);
        mToast.show();
    }
}
