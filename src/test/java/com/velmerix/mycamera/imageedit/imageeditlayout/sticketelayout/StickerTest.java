/*
 * Drives the editor's sticker panel on a 200×150 grey picture. It checks the pager's pages and
 * taps grid cells to place two stickers and fill the history page. It drags the top sticker with
 * raw touches on StickerView and confirms OK draws both into the picture. Sticker bounds are
 * mapped from view space into picture pixels by inPicture. changed then counts the pixels that
 * differ inside them.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.idle;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.openEditor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.waitFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.velmerix.mycamera.imageedit.ImageEditActivity;
import com.velmerix.mycamera.imageedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private static final int GREY = 0xFF808080;

    private static void tap(GridView grid, int position) {
        // Builds a fresh cell view from the adapter and passes the position as both position and
        // row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static boolean touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Returns whether the view consumed the DOWN, which shows whether a touch hit a sticker.
        return v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The sticker's bounds in the view, mapped into the picture's pixels. */
    private static RectF inPicture(StickerView.Sticker s, ImageEditActivity activity) {
        Matrix m = new Matrix();
        // Copied through its values so that mapping never alters the sticker's own matrix.
        m.setValues(s.matrix.getValues());
        RectF r = new RectF(0, 0, s.bitmap.getWidth(), s.bitmap.getHeight());
        m.mapRect(r);
        Matrix inverse = new Matrix();
        activity.getMainImageView().getImageMatrix().invert(inverse);
        // Sticker matrix gives view coordinates; the inverted image matrix takes them back into
        // picture pixels.
        inverse.mapRect(r);
        return r;
    }

    private static int changed(Bitmap before, Bitmap after, RectF r) {
        int n = 0;
        // Skips one pixel on each side to avoid rounding at the edges: a rect from 10 to 50 checks
        // 11..48. The rect must lie inside both bitmaps.
        for (int x = (int) r.left + 1; x < (int) r.right - 1; x++) {
            for (int y = (int) r.top + 1; y < (int) r.bottom - 1; y++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) n++;
            }
        }
        return n;
    }

    @Test
    public void editorStickerPanelPlacesMovesAndDrawsStickers() throws Exception {
        final ImageEditActivity activity = openEditor(writePicture(200, 150, GREY));
        final Bitmap original = activity.getMainBitmap();

        activity.findViewById(R.id.menu_sticker).performClick();
        idle();
        View bottom = activity.findViewById(R.id.sticker_bottom_layout);
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, stickerView.getVisibility());
        ViewPager pager = bottom.findViewById(R.id.sticker_viewpager);
        assertEquals(16, pager.getAdapter().getCount());
        GridView history = (GridView) pager.getChildAt(0);
        GridView firstSet = (GridView) pager.getChildAt(1);
        // -1 marks an empty history cell.
        assertEquals(-1, history.getAdapter().getItem(0));
        assertEquals(R.mipmap.t_11_1, firstSet.getAdapter().getItem(0));

        // An empty history cell places nothing; two stickers are placed, newest first in history.
        tap(history, 0);
        tap(firstSet, 0);
        tap(firstSet, 1);
        List<StickerView.Sticker> stickers = stickerView.getStickers();
        assertEquals(2, stickers.size());
        assertEquals(R.mipmap.t_11_2, history.getAdapter().getItem(0));
        assertEquals(R.mipmap.t_11_1, history.getAdapter().getItem(1));
        // Two placements fill two cells, newest first, and the third stays empty.
        assertEquals(-1, history.getAdapter().getItem(2));

        // A drag that starts on the top sticker moves it; one that starts beside all stickers
        // is left to the picture.
        StickerView.Sticker top = stickers.get(1);
        float[] below = stickers.get(0).matrix.getValues();
        float[] at = top.matrix.getValues();
        // Values 2 and 5 are the matrix's x and y translation, so this point is 5 px inside the
        // sticker's top-left corner.
        float x = at[2] + 5, y = at[5] + 5;
        // A DOWN beside every sticker is not consumed, leaving the gesture to views beneath.
        assertFalse(touch(stickerView, MotionEvent.ACTION_DOWN, 2, 2));
        assertTrue(touch(stickerView, MotionEvent.ACTION_DOWN, x, y));
        touch(stickerView, MotionEvent.ACTION_MOVE, x + 30, y - 20);
        touch(stickerView, MotionEvent.ACTION_UP, x + 30, y - 20);
        // The translation moves by exactly the drag delta (+30, −20).
        assertEquals(at[2] + 30, top.matrix.getValues()[2], 0.01f);
        assertEquals(at[5] - 20, top.matrix.getValues()[5], 0.01f);
        assertEquals(below[2], stickers.get(0).matrix.getValues()[2], 0.01f);

        // OK draws both into the picture where they stand.
        RectF first = inPicture(stickers.get(0), activity), second = inPicture(top, activity);
        bottom.findViewById(R.id.ok_btn).performClick();
        // OK replaces the bitmap object, so this waits until the reference changes.
        waitFor(() -> activity.getMainBitmap() != original);
        Bitmap result = activity.getMainBitmap();
        assertEquals(View.GONE, bottom.getVisibility());
        assertTrue(changed(original, result, first) > 100);
        assertTrue(changed(original, result, second) > 100);
        // The top 8 rows stay untouched, so nothing is drawn outside the stickers, even after the
        // upward move.
        assertEquals(0, changed(original, result, new RectF(0, 0, 200, 8)));
    }
}
