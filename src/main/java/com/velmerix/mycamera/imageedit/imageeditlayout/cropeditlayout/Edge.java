package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import android.graphics.Rect;

/**
 * The four edges of the crop window, in the pixels of the view that shows the picture: LEFT and
 * RIGHT hold an x, TOP and BOTTOM a y. There is one crop window, so each edge keeps its coordinate
 * here.
 */
enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * The window never gets narrower or lower than this.
     */
    static final int MIN_CROP_LENGTH_PX = 40;

    private float mCoordinate;

    float getCoordinate() {
        return mCoordinate;
    }

    void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    void offset(float distance) {
        mCoordinate += distance;
    }

    /**
     * Moves the edge to the finger: x for LEFT and RIGHT, y for TOP and BOTTOM. Within snapRadius of
     * the image's side, or beyond it, the edge lands on that side; it stays MIN_CROP_LENGTH_PX from
     * the opposite edge. With a fixed aspectRatio (width / height) the other length follows from
     * the ratio, so the length this edge gives must also keep that one between MIN_CROP_LENGTH_PX
     * and the image's size. An aspectRatio of 0 or less means a free window.
     */
    void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        float coordinate = isVertical() ? x : y;
        if (inwardDistance(coordinate, imageRect) < snapRadius) {
            coordinate = side(imageRect);
        }
        float minLength = MIN_CROP_LENGTH_PX;
        float maxLength = Float.MAX_VALUE;
        if (aspectRatio > 0) {
            if (isVertical()) {
                // This length is a width; the height is width / ratio.
                minLength = Math.max(minLength, MIN_CROP_LENGTH_PX * aspectRatio);
                maxLength = imageRect.height() * aspectRatio;
            } else {
                minLength = Math.max(minLength, MIN_CROP_LENGTH_PX / aspectRatio);
                maxLength = imageRect.width() / aspectRatio;
            }
        }
        float opposite = opposite().mCoordinate;
        float length = Math.max(minLength, Math.min(maxLength, inwardSign() * (opposite - coordinate)));
        mCoordinate = opposite - inwardSign() * length;
    }

    /**
     * Puts the edge where the aspect ratio (width / height) wants it, from the other three edges:
     * LEFT and RIGHT from the height, TOP and BOTTOM from the width. The opposite edge stays.
     */
    void adjustCoordinate(float aspectRatio) {
        float length = isVertical()
                ? AspectRatioUtil.calculateWidth(TOP.mCoordinate, BOTTOM.mCoordinate, aspectRatio)
                : AspectRatioUtil.calculateHeight(LEFT.mCoordinate, RIGHT.mCoordinate, aspectRatio);
        mCoordinate = opposite().mCoordinate - inwardSign() * length;
    }

    /**
     * True when the edge is less than margin inside the rect's side of the same name, or beyond
     * it. A margin of 0 asks only whether the edge has left the rect.
     */
    boolean isOutsideMargin(Rect rect, float margin) {
        return inwardDistance(mCoordinate, rect) < margin;
    }

    /**
     * Would snapping the given edge to the image be out of bounds, done the way
     * VerticalHandleHelper does it: the edge goes to the image's side, the edge opposite it moves
     * the same distance the other way, and this edge then follows the aspect ratio. True when any
     * side of that rectangle lies outside imageRect.
     */
    boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        float[] coordinates = {LEFT.mCoordinate, TOP.mCoordinate, RIGHT.mCoordinate, BOTTOM.mCoordinate};
        float offset = edge.side(imageRect) - edge.mCoordinate;
        coordinates[edge.ordinal()] += offset;
        coordinates[edge.opposite().ordinal()] -= offset;
        float length = isVertical()
                ? AspectRatioUtil.calculateWidth(coordinates[TOP.ordinal()], coordinates[BOTTOM.ordinal()], aspectRatio)
                : AspectRatioUtil.calculateHeight(coordinates[LEFT.ordinal()], coordinates[RIGHT.ordinal()], aspectRatio);
        coordinates[ordinal()] = coordinates[opposite().ordinal()] - inwardSign() * length;
        return coordinates[LEFT.ordinal()] < imageRect.left
                || coordinates[TOP.ordinal()] < imageRect.top
                || coordinates[RIGHT.ordinal()] > imageRect.right
                || coordinates[BOTTOM.ordinal()] > imageRect.bottom;
    }

    /**
     * Puts the edge on the rect's side of the same name and returns how far it moved (new minus
     * old coordinate).
     */
    float snapToRect(Rect rect) {
        float oldCoordinate = mCoordinate;
        mCoordinate = side(rect);
        return mCoordinate - oldCoordinate;
    }

    /**
     * LEFT and RIGHT are vertical lines and hold an x.
     */
    private boolean isVertical() {
        return this == LEFT || this == RIGHT;
    }

    private Edge opposite() {
        return values()[(ordinal() + 2) % 4];
    }

    /**
     * +1 when the window lies at growing coordinates from the edge (LEFT, TOP), else -1.
     */
    private int inwardSign() {
        return this == LEFT || this == TOP ? 1 : -1;
    }

    private float side(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /**
     * How far a coordinate lies inside the rect from its side of this edge's name; negative beyond it.
     */
    private float inwardDistance(float coordinate, Rect rect) {
        return inwardSign() * (coordinate - side(rect));
    }
}
