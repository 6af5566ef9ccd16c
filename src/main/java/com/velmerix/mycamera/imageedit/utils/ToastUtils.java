/*
 * Same toast layout and shared-Toast reuse as ToastUtil, but the overloads without a duration use
 * LENGTH_LONG and the text may wrap onto several lines. Its mToast is separate from ToastUtil's,
 * so the two classes show through different Toast objects. Each call builds a fresh LinearLayout
 * with the toast_bg background and white 18 sp text, centred with a 30 px vertical offset, and
 * sets it before show().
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
public class ToastUtils {

    private ToastUtils() {
        /* cannot be instantiated */
    }

    /**
     * Created from the application context on the first call and reused by all later calls.
     */
    private static Toast mToast;


    /*
     * 提示信息
     */
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showToast(String text, int duration) {
        if (mToast == null) {
            mToast = new Toast(MyApplication.getInstance());
        }
        LinearLayout layout = new LinearLayout(MyApplication.getInstance());

        layout.setBackgroundResource(R.drawable.toast_bg);
        // Padding is in raw pixels, while the text size of 18 is in sp.
        layout.setPadding(80, 10, 80, 10);
        TextView tv = new TextView(MyApplication.getInstance());
        tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
        tv.setText(text);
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
        showToast(resId, Toast.LENGTH_LONG);
    }

    public static void showToast(@StringRes int resId, int duration) {
        if (mToast == null) {
            mToast = new Toast(MyApplication.getInstance());
        }
        LinearLayout layout = new LinearLayout(MyApplication.getInstance());
        TextView tv = new TextView(MyApplication.getInstance());

        layout.setBackgroundResource(R.drawable.toast_bg);
        tv.setText(resId);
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
