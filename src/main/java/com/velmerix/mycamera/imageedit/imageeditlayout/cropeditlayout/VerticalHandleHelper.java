package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import android.graphics.Rect;

/**
 * Moves one edge, then grows or shrinks TOP and BOTTOM by equal halves so the window keeps the
 * target aspect ratio.
 */
class VerticalHandleHelper extends HandleHelper {

    private Edge mEdge;

    VerticalHandleHelper(Edge edge) {
        super(null, edge);
        mEdge = edge;
    }

    /**
     * Custom implementation, we change only one edge but we need to know what are other two edges and
     * which aspect ratio we need to maintain.
     */
    @Override
    void updateCropWindow(float x,
                          float y,
                          float targetAspectRatio,
                          Rect imageRect,
                          float snapRadius) {

        mEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        // Difference between the height the ratio asks for at the new width and the current
        // height. Positive grows the window, negative shrinks it.
        float targetHeight = AspectRatioUtil.calculateHeight(left, right, targetAspectRatio) - (bottom - top);

        // Split evenly: a difference of 40 moves TOP up 20 and BOTTOM down 20.
        float newTop = Edge.TOP.getCoordinate() - (targetHeight / 2f);
        float newBottom = Edge.BOTTOM.getCoordinate() + (targetHeight / 2f);

        Edge.TOP.setCoordinate(newTop);
        Edge.BOTTOM.setCoordinate(newBottom);

        // Snap only when TOP crosses the margin and snapping keeps the window in bounds. Otherwise
        // the coordinates stay as computed.
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            if (!mEdge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
                float offset = Edge.TOP.snapToRect(imageRect);
                // When TOP is snapped to the image, BOTTOM is moved by the same amount
                // and the edge is adjusted to keep the aspect ratio.
                Edge.BOTTOM.offset(-offset);
                mEdge.adjustCoordinate(targetAspectRatio);
            }
        }

        // Checked after TOP, so this sees any shift made by the TOP correction.
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            if (!mEdge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
                float offset = Edge.BOTTOM.snapToRect(imageRect);
                Edge.TOP.offset(-offset);
                mEdge.adjustCoordinate(targetAspectRatio);
            }
        }
    }
}
