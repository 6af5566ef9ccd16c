package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import android.graphics.Rect;

/**
 * Moves the crop window's edges for one handle: a corner moves a horizontal and a vertical edge,
 * a side handle one edge (the other one is null).
 */
abstract class HandleHelper {

    /**
     * Given to Edge for a free window: no ratio to keep.
     */
    private static final float UNFIXED_ASPECT_RATIO = 0;

    private Edge mHorizontalEdge;
    private Edge mVerticalEdge;

    /**
     * @param horizontalEdge TOP, BOTTOM or null
     * @param verticalEdge   LEFT, RIGHT or null
     */
    HandleHelper(Edge horizontalEdge, Edge verticalEdge) {
        mHorizontalEdge = horizontalEdge;
        mVerticalEdge = verticalEdge;
    }

    /**
     * The helper for the handle of the given edges. The LEFT and RIGHT side handles go through
     * VerticalHandleHelper. With a fixed ratio, a corner's vertical edge follows the finger and its
     * horizontal edge follows the ratio; a TOP or BOTTOM handle follows the finger and RIGHT follows
     * the ratio. When the following edge leaves the image it stops at the image's side and the
     * moved edge goes back to keep the ratio.
     */
    static HandleHelper getHandleHelper(final Edge horizontalEdge, final Edge verticalEdge) {
        if (horizontalEdge == null) {
            return new VerticalHandleHelper(verticalEdge);
        }
        return new HandleHelper(horizontalEdge, verticalEdge) {
            @Override
            void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
                Edge movedEdge = verticalEdge != null ? verticalEdge : horizontalEdge;
                Edge followingEdge = verticalEdge != null ? horizontalEdge : Edge.RIGHT;
                movedEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);
                followingEdge.adjustCoordinate(targetAspectRatio);
                if (followingEdge.isOutsideMargin(imageRect, 0)) {
                    followingEdge.snapToRect(imageRect);
                    movedEdge.adjustCoordinate(targetAspectRatio);
                }
            }
        };
    }

    /**
     * Free window: each edge of the handle follows the finger.
     */
    void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {
        if (mHorizontalEdge != null) {
            mHorizontalEdge.adjustCoordinate(x, y, imageRect, snapRadius, UNFIXED_ASPECT_RATIO);
        }
        if (mVerticalEdge != null) {
            mVerticalEdge.adjustCoordinate(x, y, imageRect, snapRadius, UNFIXED_ASPECT_RATIO);
        }
    }

    /**
     * Fixed ratio (width / height): the handle moves and the window keeps the ratio inside the image.
     */
    abstract void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);
}
