/*
 * Holds one frame icon's drawable id and its selected flag.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.framlayout;

public class Icon {
    public int imageId;
    public boolean isSelect = false;
}
