package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Computes where a bitmap lands inside a view under CENTER_INSIDE: it is scaled down to fit and
 * centered, and never scaled up.
 */
public class ImageViewUtil {

    /**
     * Get the bitmap rectangle on the image view for {@link android.widget.ImageView.ScaleType#CENTER_INSIDE}
     * scale type.<br/>
     * Get the scaled size of the bitmap so it "fits" in the image view
     * and do size - bitmap-size to get the margin on each side.
     * <br/>
     * Image a bitmap of 1000X500, the image view is 500X500, the scaled bitmap will
     * be 500X250 and the margins will be 0 on x and 125 on y.
     */
    public static Rect getBitmapRectCenterInside(Bitmap bitmap, View imageView) {
        // The view must already be laid out. A 0x0 view gives Rect(0, 0, 0, 0).
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int imageViewWidth = imageView.getWidth();
        int imageViewHeight = imageView.getHeight();

        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, imageViewWidth, imageViewHeight);
    }

    /**
     * Same computation from plain sizes, so neither a Bitmap nor a measured View is needed.
     */
    public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
    }

    private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        double widthScale;
        double heightScale;

        // Infinity marks a dimension in which the bitmap already fits into the view.
        if (viewWidth < bitmapWidth) {
            widthScale = (double) viewWidth / bitmapWidth;
        } else {
            widthScale = Double.POSITIVE_INFINITY;
        }

        if (viewHeight < bitmapHeight) {
            heightScale = (double) viewHeight / bitmapHeight;
        } else {
            heightScale = Double.POSITIVE_INFINITY;
        }

        double scaledBitmapWidth;
        double scaledBitmapHeight;

        if (widthScale == Double.POSITIVE_INFINITY && heightScale == Double.POSITIVE_INFINITY) {
            // The bitmap fits in both dimensions, keep its size.
            scaledBitmapHeight = bitmapHeight;
            scaledBitmapWidth = bitmapWidth;
        } else if (widthScale <= heightScale) {
            // Width is the limiting dimension.
            scaledBitmapWidth = viewWidth;
            // Example: bitmap 1000x500 in view 500x500 gives widthScale 0.5 against infinity, so
            // the size is 500 x 500*500/1000 = 250.
            scaledBitmapHeight = bitmapHeight * scaledBitmapWidth / bitmapWidth;
        } else {
            // Height is the limiting dimension.
            scaledBitmapHeight = viewHeight;
            scaledBitmapWidth = bitmapWidth * scaledBitmapHeight / bitmapHeight;
        }

        double emptyWidth;
        double emptyHeight;

        int left = 0;
        int top = 0;

        // Exact double comparison holds because the limiting side was assigned the view size
        // directly. Only the other axis then gets a margin.
        if (scaledBitmapWidth == viewWidth) {
            emptyHeight = viewHeight - scaledBitmapHeight;
            top = (int) Math.round(emptyHeight / 2.0);
        } else if (scaledBitmapHeight == viewHeight) {
            emptyWidth = viewWidth - scaledBitmapWidth;
            left = (int) Math.round(emptyWidth / 2.0);
        } else {
            emptyHeight = viewHeight - scaledBitmapHeight;
            top = (int) Math.round(emptyHeight / 2.0);

            emptyWidth = viewWidth - scaledBitmapWidth;
            left = (int) Math.round(emptyWidth / 2.0);
        }

        // Ceil rounds a fractional scaled size up so the rect covers the whole drawn bitmap. For
        // example, 333.3 becomes 334.
        int scaledBitmapRight = left + (int) Math.ceil(scaledBitmapWidth);
        int scaledBitmapBottom = top + (int) Math.ceil(scaledBitmapHeight);

        return new Rect(left, top, scaledBitmapRight, scaledBitmapBottom);
    }
}
