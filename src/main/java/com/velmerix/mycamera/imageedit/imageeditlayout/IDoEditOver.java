package com.velmerix.mycamera.imageedit.imageeditlayout;

import android.graphics.Bitmap;

/**
 * How an editor panel ends: isOk with the edited bitmap, or cancel with null.
 */
public interface IDoEditOver {
    void editImageOver(boolean isOk, Bitmap bitmap);
}
