package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

/**
 * What the doodle board's finger does.
 */
public class DrawAttribute {

    public enum DrawStatus {
        /** Rubs out what was drawn, leaving the picture under it. */
        PEN_ERASER,
        /** Puts the set's images one after another along the finger's path. */
        PEN_STAMP
    }
}
