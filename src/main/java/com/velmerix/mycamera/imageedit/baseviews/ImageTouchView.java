package com.velmerix.mycamera.imageedit.baseviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouch;

/**
 * The photo under the frame panel's frame: an ImageViewTouch that can be fitted again after the
 * view is resized to a new frame.
 */
public class ImageTouchView extends ImageViewTouch {

    public ImageTouchView(Context context) {
        super(context);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame panel resizes this view through its layout params just before, so a layout is
     * asked for even when the new bitmap has the old one's size.
     */
    public void setBitmaps(Bitmap bitmap) {
        setImageBitmap(bitmap);
        requestLayout();
    }

    /**
     * Fits the bitmap to the view's current size by the display type, dropping any zoom or pan.
     */
    public void resetBitmap() {
        resetMatrix();
    }
}
