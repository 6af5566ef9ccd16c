/*
 * Callback receiving whether a requested permission ended up granted.
 */
package com.velmerix.mycamera.imageedit.utils;

public interface RxPermissionResult {
    void requestSdCardBack(boolean granted);
    void requestCameraBack(boolean granted);
}
