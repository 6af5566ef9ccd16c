package com.velmerix.mycamera.imageedit.utils;

public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * True when the click passes the guard, false for a click within a second of the last one.
     */
    public static boolean isClickAllowed() {
        return !ScreenUtils.isTooFastClick(MIN_CLICK_INTERVAL);
    }
}
