/*
 * Holds a picker tile's drawable resource id and its highlighted state.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

public class DrawEntity {
    public int resource;
    boolean isSelect = false;

    public DrawEntity(int resource) {
        this.resource = resource;
    }
}
