/*
 * Drives WelcomeActivity on Robolectric's paused main looper, advancing virtual time in steps to
 * check when its icon appears and when it hands over to MainActivity. The fixed qualifiers give
 * the window a 360x640 dp size at xhdpi, so every capture has the same dimensions. The second test
 * stops the welcome screen part-way through its wait. It then checks that the hand-over happens
 * only after the screen is resumed, and only once.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velmerix.mycamera.imageedit.shadows.ShadowInputCamera;
import com.velmerix.mycamera.imageedit.view.MainViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (job 1): WelcomeActivity, its 3 s, then MainActivity. Writes a
 * PNG of each screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowInputCamera.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreensTest {

    /**
     * The looper is idled first so pending layout and posted work finish. Without this the decor
     * view could still measure 0x0, and createBitmap throws on a zero size. The relative
     * target/screens path resolves against the test run's working directory.
     */
    private static void screen(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void welcomeOpensHomeAfterThreeSeconds() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.app_ic_iv).getVisibility());
        // The icon is invisible right after setup and must be visible once 1 s of virtual time has
        // passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.app_ic_iv).getVisibility());
        screen(welcome, "1-welcome");
        assertFalse(welcome.isFinishing());

        // Another 2 s brings the total to 3 s, when the welcome screen must finish and start
        // MainActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the welcome screen started is reused, so MainActivity receives exactly the
        // extras it was sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, ((MainViewPager) main.findViewById(R.id.main_viewpager_vp)).getCurrentItem());
        screen(main, "2-home");
        // The settings tab is only captured to a PNG. No assertion checks the page it shows.
        main.findViewById(R.id.setting_pll).performClick();
        screen(main, "3-settings");
    }

    @Test
    public void welcomeLeftBeforeThreeSecondsOpensHomeOnlyAfterItsReturn() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Stopped at 1 s, then 3 s more pass (4 s in all), yet nothing may start while the screen
        // is stopped.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // After restart and resume, 3 s is enough for MainActivity to start. The null check that
        // follows shows it is started once, not once per pass through the lifecycle.
        controller.restart().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
