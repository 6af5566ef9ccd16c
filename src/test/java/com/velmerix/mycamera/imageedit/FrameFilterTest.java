/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, that open the editor on
 * a one-colour PNG and drive the frame and filter panels from its menu. Each test picks an item
 * and checks that only that row is selected. It then confirms with ok and inspects the new main
 * bitmap's pixels. Finally it reopens the panel and cancels, checking that the same bitmap object
 * is kept. The filter test also watches the shared pool to show that loaded entries reach the list
 * only once the main looper runs.
 */
package com.velmerix.mycamera.imageedit;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.idleFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.openEditor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.waitFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmerix.mycamera.imageedit.utils.ExecutorThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The frame and filter panels, opened from the editor's menu on a real picture file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameFilterTest {

    /**
     * Fill colour of every test picture; result pixels are matched against it and against values
     * derived from it.
     */
    private static final int PICTURE = Color.rgb(100, 150, 200);

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Advancing 50 ms of looper time lets work posted by the click run before the next check.
        idleFor(50);
    }

    private static View item(RecyclerView list, int position) {
        // Works only for rows that are laid out; a row off screen has no holder, and this throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean near(int color, int expected) {
        // Allows a difference of 2 per colour channel to absorb rounding, so 102 matches 100 but
        // 103 does not; alpha must match exactly.
        return Math.abs(Color.red(color) - Color.red(expected)) <= 2
                && Math.abs(Color.green(color) - Color.green(expected)) <= 2
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= 2
                && Color.alpha(color) == Color.alpha(expected);
    }

    @Test
    public void framePutsTheChosenFrameOverThePicture() throws Exception {
        ImageEditActivity editor = openEditor(writePicture(60, 40, PICTURE));
        Bitmap old = editor.getMainBitmap();
        View menu = editor.findViewById(R.id.edit_menu);
        click(menu, R.id.menu_frame);
        View panel = editor.findViewById(R.id.fram_bottom_view);
        RecyclerView frames = panel.findViewById(R.id.show_fram_recycleview);
        // The frame list holds 18 entries.
        assertEquals(18, frames.getAdapter().getItemCount());

        item(frames, 2).performClick();
        idleFor(50);
        // Selection moves to the clicked row and off the default first row.
        assertTrue(item(frames, 2).findViewById(R.id.recycle_top_view).isSelected());
        assertFalse(item(frames, 0).findViewById(R.id.recycle_top_view).isSelected());

        click(panel, R.id.ok_btn);
        Bitmap framed = editor.getMainBitmap();
        assertNotSame(old, framed);
        // Along the middle row: the third frame's border, then the picture inside it.
        int frameColor = BitmapFactory.decodeResource(editor.getResources(), R.drawable.fram_bg3).getPixel(3, 50);
        // Scanning left to right, sawPicture can turn true only after a frame-coloured pixel, so a
        // picture with no frame before it fails.
        boolean sawFrame = false;
        boolean sawPicture = false;
        for (int x = 0; x < framed.getWidth(); x++) {
            int pixel = framed.getPixel(x, framed.getHeight() / 2);
            sawFrame |= near(pixel, frameColor);
            sawPicture |= sawFrame && near(pixel, PICTURE);
        }
        assertTrue(sawFrame && sawPicture);
        // Confirming brings the menu back.
        assertEquals(View.VISIBLE, menu.getVisibility());

        click(menu, R.id.menu_frame);
        click(panel, R.id.cancle_btn);
        // Cancel keeps the framed bitmap object itself, not a copy of it.
        assertSame(framed, editor.getMainBitmap());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void filterScalesThePictureColours() throws Exception {
        ImageEditActivity editor = openEditor(writePicture(60, 40, PICTURE));
        Bitmap old = editor.getMainBitmap();
        View menu = editor.findViewById(R.id.edit_menu);
        // The cast holds because the shared service is a fixed thread pool, which is a
        // ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorThread.getExecutorThread().getExecutorService();
        // Recording the completed count before the click lets the loop below wait until the filter
        // entries' background load has finished.
        long loaded = pool.getCompletedTaskCount();
        menu.findViewById(R.id.menu_filter).performClick();
        View panel = editor.findViewById(R.id.filter_bottom_view);
        final RecyclerView filters = panel.findViewById(R.id.show_frams_recycleview);
        // This loop busy-waits without running the main looper, so the results posted back stay
        // queued and the list is still empty at the next check.
        while (pool.getCompletedTaskCount() == loaded) {
            Thread.sleep(5);
        }
        // The entries loaded in the background reach the adapter's list only on the main thread.
        assertEquals(0, filters.getAdapter().getItemCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for 38 entries and more than two laid-out rows, so that row 2 has a holder
                // to click.
                return filters.getAdapter().getItemCount() == 38 && filters.getChildCount() > 2;
            }
        });

        // filter_2 scales red, green and blue by 90, 94 and 107 over 128.
        item(filters, 2).performClick();
        idleFor(50);
        assertTrue(item(filters, 2).isSelected());
        assertFalse(item(filters, 0).isSelected());

        click(panel, R.id.ok_btn);
        Bitmap filtered = editor.getMainBitmap();
        assertNotSame(old, filtered);
        // Filtering keeps the 60 by 40 size.
        assertEquals(60, filtered.getWidth());
        assertEquals(40, filtered.getHeight());
        // Each channel is scaled with integer division: 100*90/128 = 70, 150*94/128 = 110 and
        // 200*107/128 = 167, and the centre pixel must be within 2 of each.
        assertTrue(near(filtered.getPixel(30, 20), Color.rgb(100 * 90 / 128, 150 * 94 / 128, 200 * 107 / 128)));

        click(menu, R.id.menu_filter);
        click(panel, R.id.cancle_btn);
        assertSame(filtered, editor.getMainBitmap());
    }
}
