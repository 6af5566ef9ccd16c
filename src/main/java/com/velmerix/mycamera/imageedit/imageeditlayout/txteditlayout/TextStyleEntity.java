/*
 * Holds a single typeface for one text style grid entry.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout;

import android.graphics.Typeface;

public class TextStyleEntity {

    public Typeface textStyle;

}
