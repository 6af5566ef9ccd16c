/*
 * Robolectric tests of the home screen. They cover the two tabs in MainViewPager with the back
 * key, the self-turning banner driven by ImageHandler messages, the template strip leading to the
 * template screen and then the camera, and the settings rows that start outside intents. Each test
 * begins with startMain, so the first posts have already run. Started intents are taken one at a
 * time with nextStarted, in the order they were started.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.velmerix.mycamera.imageedit.fragment.MainFragment;
import com.velmerix.mycamera.imageedit.fragment.SettingFragment;
import com.velmerix.mycamera.imageedit.handler.ImageHandler;
import com.velmerix.mycamera.imageedit.view.MainViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.nextStarted;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tabs, banner, templates and settings (jobs 2, 4, 5, 6). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static MainViewPager tabs(Activity a) {
        // The view under this id must be a MainViewPager, or the cast throws.
        return (MainViewPager) a.findViewById(R.id.main_viewpager_vp);
    }

    @Test
    public void tabsSwitchAndBackNeedsTwoPressesOnHome() {
        MainActivity main = startMain();
        main.findViewById(R.id.setting_pll).performClick();
        // The settings button moves the pager to page 1.
        assertEquals(1, tabs(main).getCurrentItem());
        // Back on the settings tab returns to page 0 without finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, tabs(main).getCurrentItem());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On the home tab, the first back press only shows the exit toast; the next press finishes
        // the activity.
        assertEquals("Double-click the return key to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerTurnsEveryThreeSecondsPausesWhileDraggedAndGoesOnFromTheSelectedPage() {
        MainActivity main = startMain();
        // The home fragment is the first in the manager's list.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        ViewPager banner = home.mViewPager;
        assertEquals(0, banner.getCurrentItem());
        // Frames that the pager's layout posts move the turns by some milliseconds; each check
        // waits a little past the 3 s.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, banner.getCurrentItem());
        // MSG_KEEP_SILENT stops the turns, as a drag does, so seven seconds pass with the banner
        // still on page 2.
        home.handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT); // dragging
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(2, banner.getCurrentItem());
        banner.setCurrentItem(7, false); // the user left it on page 7
        // After MSG_BREAK_SILENT, the next turn goes on from the page the pager is on, 7 to 8, not
        // from where the turns stopped.
        home.handler.sendEmptyMessage(ImageHandler.MSG_BREAK_SILENT);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(8, banner.getCurrentItem());
        // page 8 lights the third dot
        assertEquals(R.mipmap.latest_template_selected_ic, shadowOf(
                main.findViewById(R.id.three_image).getBackground()).getCreatedFromResId());
    }

    @Test
    public void templateItemOpensTemplatesWhoseUseOpensTheCameraWithTheIndex() {
        MainActivity main = startMain();
        RecyclerView strip = main.findViewById(R.id.latest_template_rv);
        // Row 2 of the template strip opens LatestTemplateActivity, and its intent is reused to
        // build that screen.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = nextStarted(main);
        assertEquals(LatestTemplateActivity.class.getName(), open.getComponent().getClassName());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        LatestTemplateActivity templates = Robolectric.buildActivity(LatestTemplateActivity.class, open).setup().get();
        ((ViewPager) templates.findViewById(R.id.latest_template_viewpages)).setCurrentItem(4, false);
        // The use button passes the pager's page, 4, as indexPositions and finishes the template
        // screen.
        templates.findViewById(R.id.go_to_use_btn).performClick();
        Intent camera = nextStarted(templates);
        assertEquals(MyCamera.class.getName(), camera.getComponent().getClassName());
        assertEquals(4, camera.getIntExtra("indexPositions", -1));
        assertTrue(templates.isFinishing());
    }

    @Test
    public void settingsRowsSendTheirIntents() {
        MainActivity main = startMain();
        main.findViewById(R.id.setting_pll).performClick();
        // Once its tab has been opened, the settings fragment is second in the manager's list.
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().getFragments().get(1);
        String pkg = main.getPackageName();

        settings.getView().findViewById(R.id.go_to_score_pll).performClick();
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());

        settings.getView().findViewById(R.id.contact_us_pll).performClick();
        // The contact and share rows start a wrapping intent, and the real one is read from its
        // EXTRA_INTENT; contact carries the email string resource as CC.
        Intent mail = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);

        settings.getView().findViewById(R.id.share_with_friends_pll).performClick();
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store web link for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));

        settings.getView().findViewById(R.id.back_pll).performClick();
        // The back row returns the pager to the home tab.
        assertEquals(0, tabs(main).getCurrentItem());
    }
}
