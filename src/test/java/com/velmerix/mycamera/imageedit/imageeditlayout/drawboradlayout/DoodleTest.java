/*
 * Drives the editor's doodle panel on a 200×150 grey picture under Robolectric with native
 * graphics. The first test picks a stamp set, drags across the drawing board with synthetic
 * touches, and renders the board into a bitmap to check pixels. It then checks the eraser at both
 * ends of the seek bar, that OK stores the board as the picture, and that cancel leaves it alone.
 * The second test checks BitmapUtils.scaleToFit on a plain laid-out View.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.idleFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.openEditor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleTest {
    private static final int GREY = 0xFF808080;

    @Test
    public void doodleStampsErasesAndEndsThroughTheEditor() throws Exception {
        ImageEditActivity activity = openEditor(writePicture(200, 150, GREY));
        Bitmap original = activity.getMainBitmap();
        assertNotNull(original);

        activity.findViewById(R.id.menu_doodle).performClick();
        idleFor(100);
        View bottom = activity.findViewById(R.id.doodle_bottom_view);
        DrawingBoardView board = activity.findViewById(R.id.drawing_board_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Ids such as ok_btn recur in other panels: look inside this one.
        // The picture fits the top view, keeping its 4:3 ratio.
        assertEquals(board.getWidth() * 3, board.getHeight() * 4);

        // Tile 1 is the t_8 set: a drag of three stamp widths puts down its first four in turn.
        RecyclerView tiles = bottom.findViewById(R.id.show_colors_recycleview);
        tiles.getChildAt(1).performClick();
        int[] set = {R.mipmap.t_8_0, R.mipmap.t_8_1, R.mipmap.t_8_2, R.mipmap.t_8_3};
        // Stamp spacing is taken from the first stamp's width, and the checks below step along x
        // by this amount.
        int size = decode(set[0]).getWidth();
        int y = board.getHeight() / 2;
        // The drag spans three stamp widths, and drag splits it into ten moves of 0.3 size each.
        drag(board, 40, y, 40 + 3 * size, y);
        Bitmap drawn = render(board);
        for (int i = 0; i < 4; i++) {
            Bitmap stamp = decode(set[i]);
            // Each stamp's centre pixel must appear at 40 + i·size on the middle row, so the i-th
            // stamp lies centred there.
            assertEquals(stamp.getPixel(stamp.getWidth() / 2, stamp.getHeight() / 2), drawn.getPixel(40 + i * size, y));
        }
        // Neighbouring stamps must differ here, or the loop above would pass even if one stamp
        // were repeated.
        assertNotEquals(drawn.getPixel(40, y), drawn.getPixel(40 + size, y));

        // The seek bar at 0 switches to a 10 px eraser: it clears its track only.
        View seekbar = bottom.findViewById(R.id.seekbar);
        tap(seekbar, 0);
        // While erasing, the eraser button is disabled.
        assertFalse(bottom.findViewById(R.id.do_easer).isEnabled());
        int x = 40 + size;
        drag(board, x, y - 30, x, y + 30);
        drawn = render(board);
        assertEquals(GREY, drawn.getPixel(x, y));
        // A point 12 px from the track lies outside a 10 px stroke, so it keeps its stamp colour.
        assertNotEquals(GREY, drawn.getPixel(x + 12, y));
        // At its end (200 px) the same track clears much wider.
        tap(seekbar, seekbar.getWidth());
        drag(board, x, y - 30, x, y + 30);
        drawn = render(board);
        assertEquals(GREY, drawn.getPixel(x + 12, y));
        assertEquals(GREY, drawn.getPixel(x + 60, y));
        // This point is 2·size + 16 px right of the track, so it must lie beyond even the wide
        // eraser's reach.
        assertNotEquals(GREY, drawn.getPixel(40 + 3 * size + 16, y));

        bottom.findViewById(R.id.ok_btn).performClick();
        Bitmap result = activity.getMainBitmap();
        // sameAs is false for bitmaps of different size, so the stored picture has the board's
        // size and pixels.
        assertTrue(result.sameAs(drawn));
        assertEquals(View.GONE, bottom.getVisibility());

        // Cancel keeps the picture, whatever was drawn.
        activity.findViewById(R.id.menu_doodle).performClick();
        idleFor(100);
        drag(board, 40, y, 200, y);
        bottom.findViewById(R.id.cancle_btn).performClick();
        // Same reference: cancel installs no new bitmap at all.
        assertSame(result, activity.getMainBitmap());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void scaleToFitFitsUpOrDownKeepingRatio() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 200);
        // 100×50 into 300×200 scales by min(3, 4) = 3, giving 300×150.
        Bitmap wide = BitmapUtils.scaleToFit(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), view);
        assertEquals(300, wide.getWidth());
        assertEquals(150, wide.getHeight());
        // 600×1200 scales by min(0.5, 1/6) = 1/6, giving 100×200.
        Bitmap tall = BitmapUtils.scaleToFit(Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888), view);
        assertEquals(100, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    private static Bitmap decode(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    private static Bitmap render(View view) {
        // The bitmap takes the view's laid-out size, so pixel coordinates match touch coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sends DOWN, ten evenly spaced MOVEs, and UP at the end point; all share downTime t and have
     * event times t to t+11.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Taps at the view's vertical centre and sends UP 1 ms after DOWN, so a seek bar reads x
        // as the new position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
