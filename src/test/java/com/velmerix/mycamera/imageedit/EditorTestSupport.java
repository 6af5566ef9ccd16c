package com.velmerix.mycamera.imageedit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers the tests share: the home screen or the editor opened on a picture file, and waiting on the main looper. */
public final class EditorTestSupport {

    private EditorTestSupport() {
    }

    /** The home screen as the app opens it, once its first posts have run. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The next activity that the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A real PNG file, as the camera or a gallery leaves it. */
    public static String writePicture(int width, int height) throws Exception {
        return writePicture(width, height, Color.rgb(40, 120, 200));
    }

    /** A real PNG file of one colour. */
    public static String writePicture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The editor opened on the picture file, once its picture has loaded. */
    public static ImageEditActivity openEditor(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("index_select_file_path", path);
        final ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.getMainBitmap() != null;
            }
        });
        return editor;
    }

    /** Runs the main looper until the condition holds, as background work posts back to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while its clock moves on by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).getText().toString();
    }
}
