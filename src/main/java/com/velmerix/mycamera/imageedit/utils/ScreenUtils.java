/*
 * Static helpers for display measurements: dp and sp to pixel conversion, screen size with or
 * without system bars, orientation, physical diagonal, a resolution string, hiding the soft
 * keyboard, and a click debounce. Most read the application's resources through
 * MyApplication.getInstance(); a few take a Context or Activity instead. lastClickTime is the only
 * shared state, used by isTooFastClick. setScreenBrightness is the one instance method.
 */
package com.velmerix.mycamera.imageedit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import com.velmerix.mycamera.imageedit.applications.MyApplication;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * 尺寸相关工具类
 * 
 */
public class ScreenUtils {
	
	/**
	 * Millisecond timestamp of the last isTooFastClick call; 0 until the first call.
	 */
	private static long lastClickTime;

	/**
	 * Adding 0.5 before the int cast rounds to nearest for positive results: 10 dp at density 2.75
	 * is 27.5 + 0.5, giving 28 px.
	 */
	public static int dp2px(float dip) {
		return (int) (dip * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Inverse of dp2px with the same rounding: 28 px at density 2.75 is 10.18 + 0.5, cast to 10.
	 */
	public static int px2dp(float pxValue) {
		return (int) (pxValue / MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * scaledDensity includes the user's font size setting, so sp conversions follow it while the
	 * dp ones do not.
	 */
	public static int px2sp(float pxValue) {
		return (int) (pxValue / MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int sp2px(float spValue) {
		return (int) (spValue * MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
	
	/**显示屏的宽与高，0是宽，1是高*/
	public static int[] getScreenWidthAndHeight(){
		// Application display metrics follow the current orientation, so the two values swap on
		// rotation.
		DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();  
		int[] screenwh={dm.widthPixels,dm.heightPixels};
	    return screenwh;
	}

    public static int getScreenWidth(Context pContext) {
        // getMetrics reports the app's usable display size, which can be smaller than the real
        // size that getResolution reads with getRealMetrics.
        WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context pContext) {

        WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    public static int getScreenHeightWithoutStatusBar(Context pContext) {

        WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        // Only the WindowManager comes from pContext; the status bar height comes from application
        // resources, with its 50 px fallback.
        return wm.getDefaultDisplay().getHeight()-getStatusBarHeight();
    }

    public static int getScreenHeightWithoutAnyBar(){
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        int height;
        // Example: display height 1920, status bar 72 and navigation bar 144 give 1704; without a
        // navigation bar the result is 1848.
        if (checkDeviceHasNavigationBar(MyApplication.getInstance())) {
            height = wm.getDefaultDisplay().getHeight()-getStatusBarHeight()-getNavigationBarHeight(MyApplication.getInstance());
        } else {
            height = wm.getDefaultDisplay().getHeight()-getStatusBarHeight();
        }
        return height;
    }

    public static float getScreenScale(){
        // The float cast comes before the division, so 1080 / 1920 gives 0.5625 instead of integer
        // 0.
        return (float)getScreenWidth(MyApplication.getInstance())/getScreenHeight(MyApplication.getInstance());
    }

	/**
	 * Not static, so it needs a ScreenUtils instance. pValue on a 0 to 255 scale becomes the
	 * window's 0 to 1 brightness: 128 gives about 0.502.
	 */
	public void setScreenBrightness(Window pWindow,int pValue){
		LayoutParams lLayoutParams = pWindow.getAttributes();
		lLayoutParams.screenBrightness = pValue / 255F;
		pWindow.setAttributes(lLayoutParams);
	}

	public static int getStatusBarHeight(){
        int result = 0;
        // getIdentifier returns 0 when the framework dimen is not found, which selects the
        // fallback below.
        int resourceId = MyApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        } else {
            // The fallback is 50 raw pixels, not scaled by density.
            result = 50;
        }

		return result;
	}

	/**
	 * Same lookup as getStatusBarHeight, but through reflection on the framework's internal R
	 * class and using the given context's resources.
	 */
	public static  int getStatusHeight(Context context){
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			// Any reflection or lookup failure ends here, so the -1 start value is never returned.
			statusHeight = 50;
		}
		return statusHeight;
	}

	/**
	 * Called by getScreenHeightWithoutAnyBar only after checkDeviceHasNavigationBar has returned
	 * true.
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}
	/**
	 * Reads the application configuration at call time; a square or undefined orientation makes
	 * both this and isScreenOrientationLandscape return false.
	 */
	public static boolean isScreenOrientationPortrait() {
		return MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean isScreenOrientationLandscape() {
		return MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
	 * system property override it.
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			     Method m = systemPropertiesClass.getMethod("get", String.class);
			     // SystemProperties.get is static, so the receiver passed to invoke is ignored.
			     String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			     // "1" means hardware keys and so no navigation bar, and "0" forces one. Any other
			     // value, or a reflection failure, keeps the resource value.
			     if ("1".equals(navBarOverride)) {
			         hasNavigationBar = false;
			     } else if ("0".equals(navBarOverride)) {
			         hasNavigationBar = true;
			     }       
			 } catch (Exception e) {
			  }
		return hasNavigationBar;
	}

	/**
	 * lastClickTime is shared by all callers and updated on every call, including calls reported
	 * as too fast. The first call and a clock moving backwards both give false. With interval 500,
	 * two calls 300 ms apart return true.
	 */
	public static boolean isTooFastClick(long interval) {
		long time = System.currentTimeMillis();
		long elapsed = time - lastClickTime;
		lastClickTime = time;
		return elapsed > 0 && elapsed < interval;
	}

	
	/**
	 * Estimates the screen diagonal in inches from the pixel size and the x and y dpi, rounded to
	 * one decimal; returns 0 if anything throws.
	 */
	public static double getScreenInch(Activity activity) {  
	    double mInch = 0;  
	    try {  
	        Display display = activity.getWindowManager().getDefaultDisplay();  
	        DisplayMetrics dm = new DisplayMetrics();  
	        display.getMetrics(dm);  
	        double x = 0, y = 0;  
	        int mWidthPixels;  
	        int mHeightPixels;  
	        // On API 17 and up the real size includes system bars. API 14 to 16 reach getRawWidth
	        // and getRawHeight by reflection, and older versions fall back to the metrics size.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	        {
	                    Point realSize = new Point();
	                    display.getRealSize(realSize);
	                    mWidthPixels = realSize.x;
	                    mHeightPixels = realSize.y;
	        
	            } 
	            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	            {
	                    Method mGetRawH = Display.class.getMethod("getRawHeight");
	                    Method mGetRawW = Display.class.getMethod("getRawWidth");
	                    mWidthPixels = (Integer) mGetRawW.invoke(display);
	                    mHeightPixels = (Integer) mGetRawH.invoke(display);
	                } 
	                else 
	                {
	                    mWidthPixels = dm.widthPixels;
	                    mHeightPixels = dm.heightPixels;
	        }

	        // Example: 1080 by 1920 px at 480 dpi on both axes gives 2.25 squared plus 4 squared,
	        // 21.0625, whose root 4.589 rounds to 4.6.
	        x = Math.pow(mWidthPixels / dm.xdpi, 2);
	        y = Math.pow(mHeightPixels / dm.ydpi, 2);  
	          
	        mInch = formatDouble(Math.sqrt(x + y), 1);
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return mInch;  
	}  
	
	/**
	 * Returns width*height in pixels, such as 1080*1920, using real metrics on API 17 and up; it
	 * stays 0*0 when no WindowManager is returned.
	 */
	public static String getResolution(){
        String width = "0";
        String height = "0";
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
                width = String.valueOf(displayMetrics.widthPixels);
                height = String.valueOf(displayMetrics.heightPixels);
            } else {
                width = String.valueOf(wm.getDefaultDisplay().getWidth());
                height = String.valueOf(wm.getDefaultDisplay().getHeight());
            }
        }
        return width + "*" + height;

    }

    /**
     * new BigDecimal(double) keeps the double's exact binary value, so half-up rounding acts on
     * that: 2.675 is stored slightly below itself and rounds to 2.67 at c = 2.
     */
    private static double formatDouble(double d, int c) {   
        BigDecimal bd = new BigDecimal(d);   
        BigDecimal bd1 = bd.setScale(c, BigDecimal.ROUND_HALF_UP);   
        return bd1.doubleValue();   
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED; the view only
     * supplies the window token.
     */
    public static void hideIME(View editText) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
