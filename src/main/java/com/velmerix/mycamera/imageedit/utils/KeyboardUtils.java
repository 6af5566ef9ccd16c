/*
 * Shows the keyboard by asking the application's InputMethodManager to toggle input, and hides it
 * by handing the view on to ScreenUtils.
 */
package com.velmerix.mycamera.imageedit.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velmerix.mycamera.imageedit.applications.MyApplication;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyboardUtils {

    public static void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles rather than only shows, so calling this while the keyboard is
        // already up can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideIME(View view) {
        ScreenUtils.hideIME(view);
    }
}
