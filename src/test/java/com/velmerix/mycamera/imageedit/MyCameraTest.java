/*
 * Tests the camera screen end to end on Robolectric. Each test puts a file path in a system
 * property for ShadowInputCamera, builds MyCamera with a template index in its intent and presses
 * the shutter. It then checks the activity that was started, the file that was written and the
 * toast. A readable JPEG must come back at its own size, saved under
 * AppConfig.getCameraPicturePath() with the template drawn over it. An unreadable or absent file
 * must toast and write nothing.
 */
package com.velmerix.mycamera.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.applications.AppConfig;
import com.velmerix.mycamera.imageedit.shadows.ShadowInputCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen (job 7), its picture coming from the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowInputCamera.class)
public class MyCameraTest {

    @After
    public void clearInput() {
        // System properties are JVM-wide, so the path is removed after each test to keep a later
        // test from reading this one's input file.
        System.clearProperty(ShadowInputCamera.INPUT_PROPERTY);
    }

    /**
     * The property is set before the activity is built, so it is in place whenever in the
     * lifecycle the input is read. The click on the shutter view is what starts the capture and
     * the save.
     */
    private static MyCamera shoot(File input, int template) throws Exception {
        System.setProperty(ShadowInputCamera.INPUT_PROPERTY, input.getAbsolutePath());
        Intent intent = new Intent().putExtra("indexPositions", template);
        MyCamera camera = Robolectric.buildActivity(MyCamera.class, intent).setup().get();
        camera.findViewById(R.id.camera_shutter_iv).performClick();
        return camera;
    }

    /**
     * Each channel may be off by at most 23, which absorbs JPEG loss. For example, a decoded (250,
     * 6, 3) counts as red, while the photo's (0, 160, 0) is 255 away in red and fails.
     */
    private static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) < 24 && Math.abs(Color.green(color) - g) < 24
                && Math.abs(Color.blue(color) - b) < 24;
    }

    @Test
    public void pictureIsSavedWithTheTemplateOverItAndOpensInTheViewer() throws Exception {
        // A solid green 300x400 frame means any red pixel in the result can only come from the
        // template.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0, 160, 0));
        File input = File.createTempFile("input", ".jpg");
        FileOutputStream out = new FileOutputStream(input);
        // Quality 100 keeps the decoded green close to (0, 160, 0), within the tolerance of
        // near().
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();

        // Template index 0. The red border checked below follows from this choice.
        MyCamera camera = shoot(input, 0);
        Intent viewer = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditImageWallDetail.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("index_file_path"));
        // Canonical paths are compared so that two spellings of the same directory, relative or
        // through links, still match.
        assertEquals(new File(AppConfig.getCameraPicturePath()).getCanonicalPath(),
                saved.getParentFile().getCanonicalPath());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture keeps the input's 300x400 size.
        assertEquals(300, picture.getWidth());
        assertEquals(400, picture.getHeight());
        // form_plate_1: a red border (16 of 150 px wide) over the photo, the photo in the middle
        assertTrue(near(picture.getPixel(10, 10), 255, 0, 0));
        // (290, 200) lies 10 px inside the right edge at mid-height, within the border. (150, 200)
        // is the centre, where the photo shows through.
        assertTrue(near(picture.getPixel(290, 200), 255, 0, 0));
        assertTrue(near(picture.getPixel(150, 200), 0, 160, 0));
    }

    @Test
    public void emptyOrUnreadablePictureToastsAndSavesNothing() throws Exception {
        File input = File.createTempFile("input", ".jpg");
        FileOutputStream out = new FileOutputStream(input);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        // Two failing inputs: a file whose bytes are not an image, and the same path with a suffix
        // so that no file exists there. Template -1 is passed for both.
        for (File in : new File[]{input, new File(input.getPath() + ".missing")}) {
            MyCamera camera = shoot(in, -1);
            assertNull(shadowOf(camera).getNextStartedActivity());
            // The toast's view is a ViewGroup whose first child is the message TextView, so the
            // text is read from that child.
            TextView text = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
            assertEquals(camera.getString(R.string.getdata_fail), text.getText().toString());
            String[] files = new File(AppConfig.getCameraPicturePath()).list();
            // list() returns null when the directory was never created, which counts as nothing
            // saved, the same as an empty listing.
            assertTrue(files == null || files.length == 0);
        }
    }
}
