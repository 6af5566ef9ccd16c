/*
 * Tests crop geometry. The Edge constants hold the crop window's four coordinates, so that state
 * outlives each call and each test, and every test sets all four before relying on them. Edge's
 * adjust, snap, margin and bounds checks are tested first against a 400x200 image rect. Next come
 * HandleHelper's updates, which keep a 1:1 ratio. Last, the crop panel in ImageEditActivity is
 * driven by touch events on its overlay and checked through the bitmap size after OK.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.idleFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.openEditor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * The image is wider than it is tall, so at 1:1 its height of 200 limits the window.
     */
    private static final Rect IMAGE = new Rect(0, 0, 400, 200);

    private static void setWindow(float left, float top, float right, float bottom) {
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
    }

    private static float width() {
        return Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate();
    }

    private static float height() {
        return Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate();
    }

    /**
     * The ratio must be 1 within 0.001, and all four edges must lie within IMAGE.
     */
    private static void assertSquareInside() {
        assertEquals(1f, width() / height(), 0.001f);
        assertTrue(Edge.LEFT.getCoordinate() >= IMAGE.left && Edge.TOP.getCoordinate() >= IMAGE.top);
        assertTrue(Edge.RIGHT.getCoordinate() <= IMAGE.right && Edge.BOTTOM.getCoordinate() <= IMAGE.bottom);
    }

    @Test
    public void edgeSnapsKeepsMinimumAndRatioLimit() {
        setWindow(100, 50, 300, 150);
        // x = 4 lies within 5 px of the image's left edge 0, so LEFT snaps to 0.
        Edge.LEFT.adjustCoordinate(4, 0, IMAGE, 5, 0);
        assertEquals(0, Edge.LEFT.getCoordinate(), 0);
        // -30 lies outside the image, so LEFT is held at 0.
        Edge.LEFT.adjustCoordinate(-30, 0, IMAGE, 5, 0);
        assertEquals(0, Edge.LEFT.getCoordinate(), 0);
        // 10 is farther than 5 px from the image edge, so it is kept as given.
        Edge.LEFT.adjustCoordinate(10, 0, IMAGE, 5, 0);
        assertEquals(10, Edge.LEFT.getCoordinate(), 0);
        // 290 would leave a window only 10 px wide, so LEFT stops at RIGHT minus
        // MIN_CROP_LENGTH_PX.
        Edge.LEFT.adjustCoordinate(290, 0, IMAGE, 5, 0);
        assertEquals(300 - Edge.MIN_CROP_LENGTH_PX, Edge.LEFT.getCoordinate(), 0);
        // 198 lies within 5 px of the image bottom 200, so BOTTOM snaps to 200.
        Edge.BOTTOM.adjustCoordinate(0, 198, IMAGE, 5, 0);
        assertEquals(200, Edge.BOTTOM.getCoordinate(), 0);
        // At 1:1 the width may not exceed the image's height of 200.
        Edge.LEFT.adjustCoordinate(0, 0, IMAGE, 5, 1f);
        // With RIGHT at 300 and the width capped at 200, LEFT becomes 300 - 200 = 100.
        assertEquals(100, Edge.LEFT.getCoordinate(), 0);
        // Following the ratio: TOP from the width 200 and the bottom 200.
        Edge.TOP.adjustCoordinate(1f);
        assertEquals(0, Edge.TOP.getCoordinate(), 0);
        // The width is 300 - 100 = 200, and at ratio 2 the height is 200 / 2 = 100.
        assertEquals(100, AspectRatioUtil.calculateHeight(100, 300, 2f), 0);
    }

    @Test
    public void marginSnapAndOutOfBounds() {
        setWindow(100, -20, 300, 180);
        // isOutsideMargin is true when the edge is past the image edge or closer to it than the
        // margin. Here TOP at -20 is past 0.
        assertTrue(Edge.TOP.isOutsideMargin(IMAGE, 0));
        assertFalse(Edge.BOTTOM.isOutsideMargin(IMAGE, 5));
        // BOTTOM at 180 is 20 px from 200. That is more than 5, so false, and less than 25, so
        // true.
        assertTrue(Edge.BOTTOM.isOutsideMargin(IMAGE, 25));
        // TOP to 0, BOTTOM up by 20 to 160, LEFT to 300 - 160: inside.
        assertFalse(Edge.LEFT.isNewRectangleOutOfBounds(Edge.TOP, IMAGE, 1f));
        // snapToRect returns the distance moved, -20 to 0 = 20, and leaves TOP at 0.
        assertEquals(20, Edge.TOP.snapToRect(IMAGE), 0);
        assertEquals(0, Edge.TOP.getCoordinate(), 0);
        // TOP up 5 to 0 pushes BOTTOM down 5 to 203, below the image.
        setWindow(100, 5, 293, 198);
        // The new rectangle would be out of bounds here, where in the first window it was not.
        assertTrue(Edge.LEFT.isNewRectangleOutOfBounds(Edge.TOP, IMAGE, 1f));
    }

    @Test
    public void fixedRatioHandlesKeepRatioInsideImage() {
        // A helper made for LEFT with no horizontal edge is a VerticalHandleHelper.
        HandleHelper left = HandleHelper.getHandleHelper(null, Edge.LEFT);
        assertTrue(left instanceof VerticalHandleHelper);
        setWindow(150, 50, 250, 150);
        // The window is 100x100 centred at y = 100. Moving LEFT to 100 makes it 150 wide, and at
        // 1:1 the height of 150 is split evenly about y = 100, giving TOP 100 - 75 = 25.
        left.updateCropWindow(100, 0, 1f, IMAGE, 10);
        assertEquals(25, Edge.TOP.getCoordinate(), 0.001f);
        assertSquareInside();
        // TOP comes within the snap radius and is snapped with BOTTOM mirrored.
        left.updateCropWindow(60, 0, 1f, IMAGE, 10);
        // TOP ends at exactly 0, so the snap wins over the even split.
        assertEquals(0, Edge.TOP.getCoordinate(), 0.001f);
        assertSquareInside();
        // Dragging LEFT past the image's left edge must still leave a square inside the image.
        left.updateCropWindow(-100, 0, 1f, IMAGE, 10);
        assertSquareInside();
        // Window near the top: growing pushes TOP out, which is snapped back.
        setWindow(150, 10, 210, 70);
        // A snap radius of 3 is used here, smaller than the 10 above.
        left.updateCropWindow(70, 0, 1f, IMAGE, 3);
        assertSquareInside();
        // A corner and a top handle at 1:1.
        setWindow(300, 100, 380, 180);
        // A corner handle dragged to the image corner (0, 0) must still keep the window square and
        // inside.
        HandleHelper.getHandleHelper(Edge.TOP, Edge.LEFT).updateCropWindow(0, 0, 1f, IMAGE, 3);
        assertSquareInside();
        // A top-only handle dragged far down to y = 150 must keep the square inside the image.
        HandleHelper.getHandleHelper(Edge.TOP, null).updateCropWindow(0, 150, 1f, IMAGE, 3);
        assertSquareInside();
    }

    @Test
    public void cropPanelInEditor() throws Exception {
        // 800x400 is larger than the crop view, so the picture must be shown scaled down.
        ImageEditActivity editor = openEditor(writePicture(800, 400, Color.BLACK));
        Bitmap picture = editor.getMainBitmap();
        editor.findViewById(R.id.menu_crop).performClick();
        // Lets the crop panel lay out, so the edges have been set from the picture's rect.
        idleFor(50);

        // The crop window starts as the whole fitted picture rect. A width below 800 confirms the
        // scaling.
        Rect rect = ImageViewUtil.getBitmapRectCenterInside(picture, editor.findViewById(R.id.crop_image));
        assertTrue(rect.width() > 0 && rect.width() < 800);
        assertEquals(rect, new Rect(
                (int) Edge.LEFT.getCoordinate(), (int) Edge.TOP.getCoordinate(),
                (int) Edge.RIGHT.getCoordinate(), (int) Edge.BOTTOM.getCoordinate()));

        View overlay = editor.findViewById(R.id.crop_overlay);
        // A drag from the left edge at mid-height by 50 px must move only LEFT, leaving the height
        // unchanged.
        drag(overlay, rect.left, rect.centerY(), rect.left + 50, rect.centerY());
        assertEquals(rect.left + 50, Edge.LEFT.getCoordinate(), 0);
        assertEquals(rect.width() - 50, width(), 0);
        assertEquals(rect.height(), height(), 0);

        // The ratio button must bring the window to 1:1.
        editor.findViewById(R.id.crop_ratio_btn).performClick();
        assertEquals(1f, width() / height(), 0.001f);
        float right = Edge.RIGHT.getCoordinate();
        // Dragging RIGHT in by 40 at 1:1 leaves a width of rect.height() - 40, so the square side
        // had been the fitted height.
        drag(overlay, right, rect.centerY(), right - 40, rect.centerY());
        assertEquals(rect.height() - 40, width(), 0.001f);
        assertEquals(1f, width() / height(), 0.001f);

        // View-to-bitmap scale per axis: 800 / rect.width() horizontally and 400 / rect.height()
        // vertically. Results are allowed 1 px for rounding.
        float scale = 800f / rect.width();
        int expectedWidth = Math.round(width() * scale);
        int expectedHeight = Math.round(height() * 400f / rect.height());
        editor.findViewById(R.id.crop_bottom_view).findViewById(R.id.ok_btn).performClick();
        Bitmap cropped = editor.getMainBitmap();
        assertEquals(expectedWidth, cropped.getWidth(), 1);
        assertEquals(expectedHeight, cropped.getHeight(), 1);
        assertEquals(View.GONE, editor.findViewById(R.id.crop_top_view).getVisibility());
    }

    /**
     * DOWN, MOVE and UP 10 ms apart, so a single MOVE carries the whole displacement.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
