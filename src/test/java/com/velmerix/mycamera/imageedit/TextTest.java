/*
 * Exercises the text tool twice: inside ImageEditActivity and in ShowTextActivity alone. In the
 * editor, the test opens the text panel, taps the sticker, feeds back a ShowTextActivity result
 * and presses OK and then cancel. On its own, ShowTextActivity must return the chosen text, colour
 * index and font index. render() draws only a sticker's text onto a canvas of fixed size. This
 * lets the editor's sticker be compared pixel for pixel with reference stickers built by
 * sticker(). EditorTestSupport supplies the picture file, opens the editor and pumps the looper.
 */
package com.velmerix.mycamera.imageedit;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.idle;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.openEditor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.waitFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    /**
     * A solid background means red pixels can only come from drawn text, and the corner pixel
     * shows the rest stays untouched.
     */
    private static final int GREY = 0xFF808080;
    /**
     * Pixel counting below uses exact equality, so this value must match the colour the text is
     * drawn in.
     */
    private static final int RED = 0xFFFF4445; // colour tab 3

    /** The sticker's text drawn alone, for comparing text, colour and font. */
    private static Bitmap render(TextStickerView sticker) {
        // The canvas size and drawText arguments are fixed, so two renders differ only through the
        // sticker's text, colour and typeface.
        Bitmap b = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        sticker.drawText(new Canvas(b), 150, 60, 1, 0);
        return b;
    }

    private static TextStickerView sticker(ImageEditActivity a, String font, int color) {
        // Built apart from the editor with the same text "HELLO", so reference stickers differ
        // only in font and colour.
        TextStickerView v = new TextStickerView(a, null);
        TextView tv = new TextView(a);
        tv.setPadding(5, 5, 5, 5);
        v.setShowTextView(tv, Typeface.createFromAsset(a.getAssets(), font));
        v.setText("HELLO");
        v.setTextColor(color);
        return v;
    }

    @Test
    public void editorTextPanelWritesTheChosenText() throws Exception {
        final ImageEditActivity activity = openEditor(writePicture(200, 150, GREY));
        final Bitmap original = activity.getMainBitmap();

        activity.findViewById(R.id.menu_text).performClick();
        idle();
        View bottom = activity.findViewById(R.id.txt_bottom_view);
        ViewGroup top = activity.findViewById(R.id.txt_top_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
        // The sticker is the top panel's first child. A width above 0 shows it has been laid out,
        // which matters because the tap uses its layout_x and layout_y.
        TextStickerView sticker = (TextStickerView) top.getChildAt(0);
        assertTrue(sticker.getWidth() > 0);

        // A tap on the text opens ShowTextActivity for request 1.
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap rather than a drag.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sticker.layout_x, sticker.layout_y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sticker.layout_x, sticker.layout_y, 0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowTextActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 1 is the code receiveResult must send back below.
        assertEquals(1, started.requestCode);

        // Result code 1 is what ShowTextActivity sets on OK, as the second test asserts. Colour 3
        // and style 3 should then select tab 3 in both tab rows.
        shadowOf(activity).receiveResult(started.intent, 1, new Intent()
                .putExtra("show_text", "HELLO").putExtra("text_color", 3).putExtra("text_style", 3));
        assertEquals(3, ((TabLayout) bottom.findViewById(R.id.color_tab)).getSelectedTabPosition());
        assertEquals(3, ((TabLayout) bottom.findViewById(R.id.txt_style_tab)).getSelectedTabPosition());
        Bitmap shown = render(sticker);
        // The shown text must match the typeface3 font in red and must differ from the allapp_txt
        // font. This ties style index 3 to fonts/typeface3.ttf.
        assertTrue(shown.sameAs(render(sticker(activity, "fonts/typeface3.ttf", RED))));
        assertFalse(shown.sameAs(render(sticker(activity, "fonts/allapp_txt.ttf", RED))));

        // OK draws the text into the picture where it stands and puts the result in place.
        float[] at = {sticker.layout_x, sticker.layout_y};
        // The sticker's position is in view coordinates. Inverting the image view's matrix maps it
        // into bitmap pixels, where the text is expected to land.
        Matrix inverse = new Matrix();
        activity.getMainImageView().getImageMatrix().invert(inverse);
        inverse.mapPoints(at);
        bottom.findViewById(R.id.ok_btn).performClick();
        // Waits until getMainBitmap returns a different object, the sign that OK has applied the
        // text.
        waitFor(() -> activity.getMainBitmap() != original);
        Bitmap result = activity.getMainBitmap();
        int red = 0;
        // Scans an 80x24 px box around the mapped point. More than 20 exactly red pixels there
        // shows the text was drawn where the sticker stood.
        for (int x = (int) at[0] - 40; x < at[0] + 40; x++) {
            for (int y = (int) at[1] - 12; y < at[1] + 12; y++) {
                if (result.getPixel(x, y) == RED) red++;
            }
        }
        assertTrue("red text pixels: " + red, red > 20);
        // The corner pixel stays grey, so only the area around the text changed.
        assertEquals(GREY, result.getPixel(2, 2));
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_menu).getVisibility());

        // Cancel keeps the picture.
        activity.findViewById(R.id.menu_text).performClick();
        idle();
        bottom.findViewById(R.id.cancle_btn).performClick();
        // assertSame requires that cancel leaves the very same bitmap object in place, not an
        // equal copy.
        assertSame(result, activity.getMainBitmap());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void showTextReturnsTextColourAndFont() {
        ShowTextActivity activity = Robolectric.buildActivity(ShowTextActivity.class).setup().get();
        idle();
        TextView preview = activity.findViewById(R.id.show_text);
        ((EditText) activity.findViewById(R.id.text_show_text)).setText("HI");
        assertEquals("HI", preview.getText().toString());

        TabLayout colors = activity.findViewById(R.id.color_tab);
        // 26 colour tabs. Tab 3 must give the preview exactly the RED value.
        assertEquals(26, colors.getTabCount());
        ((View) colors.getTabAt(3).getCustomView().getParent()).performClick();
        assertEquals(3, colors.getSelectedTabPosition());
        assertEquals(RED, preview.getCurrentTextColor());

        GridView styles = activity.findViewById(R.id.show_text_style);
        assertEquals(10, styles.getAdapter().getCount());
        // performItemClick is given position 2 and id 2, the style index the result must carry.
        styles.performItemClick(styles.getAdapter().getView(2, null, styles), 2, 2);
        assertNotNull(activity.mAdapterList.get(2).textStyle);
        // The preview must use the very Typeface object held by adapter entry 2, not an equal one.
        assertSame(activity.mAdapterList.get(2).textStyle, preview.getTypeface());

        activity.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
        // The result code is 1, not RESULT_OK (-1). The editor test feeds this same code back.
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("HI", result.getStringExtra("show_text"));
        // A default of -1 makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(3, result.getIntExtra("text_color", -1));
        assertEquals(2, result.getIntExtra("text_style", -1));
    }
}
