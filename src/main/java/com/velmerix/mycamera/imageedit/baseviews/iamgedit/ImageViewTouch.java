/*
 * Adds touch control on top of ImageViewTouchBase's fitted picture. A pinch scales the user matrix
 * around the fingers, a drag moves it only while zoomed in, and a double tap refits it. mUserScale
 * tracks the zoom relative to the fitted size so each pinch can be clamped, and keepInView
 * corrects the position after every change.
 */
package com.velmerix.mycamera.imageedit.baseviews.iamgedit;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase zoomed by pinching (from its fitted size up to MAX_SCALE times) and moved by
 * dragging while zoomed in; a double tap fits it again.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Zoom relative to the fitted size, from 1 to MAX_SCALE. It goes back to 1 whenever the base
     * class refits the picture.
     */
    private float mUserScale = 1f;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp applies to the total zoom, not to the step. For example, at 3.5 a
                // pinch factor of 1.5 asks for 5.25 and gets 4, so the matrix is scaled by 4 /
                // 3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, mUserScale * detector.getScaleFactor()));
                float factor = target / mUserScale;
                mUserScale = target;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mUserScale > 1f) {
                    // GestureDetector reports the distance as previous position minus current, so
                    // it is negated to follow the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetMatrix();
                return true;
            }
        });
    }

    @Override
    protected void resetMatrix() {
        mUserScale = 1f;
        super.resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches get ImageView's default handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // Events during a pinch are kept from the gesture detector, so a pinch does not also pan.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Shifts the zoomed picture so that no gap opens between its edge and the view's edge, and
     * centres it on an axis where it is smaller than the view.
     */
    private void keepInView() {
        // Applied first so that getBitmapRect, which maps through the image matrix, sees the new
        // zoom or pan.
        applyMatrix();
        RectF rect = getBitmapRect();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // For example, a picture 600 px wide in a 1000 px view with its left edge at 250 gets
            // dx = 200 - 250 = -50, which centres it with its left edge at 200.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }
}
