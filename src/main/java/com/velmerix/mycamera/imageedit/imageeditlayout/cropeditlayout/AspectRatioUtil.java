package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

/**
 * Sizes that follow from an aspect ratio, where the ratio is width / height.
 */
class AspectRatioUtil {

    /**
     * The height a window from left to right has at the ratio, e.g. 200 wide at 2 gives 100.
     */
    static float calculateHeight(float left, float right, float targetAspectRatio) {
        return (right - left) / targetAspectRatio;
    }

    /**
     * The width a window from top to bottom has at the ratio, e.g. 100 high at 2 gives 200.
     */
    static float calculateWidth(float top, float bottom, float targetAspectRatio) {
        return (bottom - top) * targetAspectRatio;
    }
}
