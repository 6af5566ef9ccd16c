/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view. The corner radius is
 * converted from dp to pixels once, at construction.
 */
package com.velmerix.mycamera.imageedit.baseviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

    /**
     * Corner radius in dp.
     */
    private static final float RADIUS_DP = 6;

    private final Path mClipPath = new Path();
    private final RectF mClipRect = new RectF();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // For example, at density 3.0 the radius is 18 px.
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so it follows resizes. Reusing
        // the same Path and RectF avoids allocating objects in onDraw.
        mClipRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CW);
        // save and restore limit the clip to the picture that super.onDraw draws.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
