/*
 * Robolectric tests of the permissions behind the camera buttons: storage is requested first, then
 * camera, and MyCamera starts only when both are granted. The answer helper plays the system
 * permission dialog. It reads the pending request from the activity's for-result intents, sends
 * back per-name results, and also grants those names in the shadow application so later checks see
 * them. Tests reuse one activity over several rounds by revoking permissions in between.
 */
package com.velmerix.mycamera.imageedit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.velmerix.mycamera.imageedit.utils.RxPermissionRequest;
import com.velmerix.mycamera.imageedit.utils.RxPermissionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.nextStarted;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Storage, then camera permission before the camera opens (job 3), asked through the RxPermissions stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /** Answers the pending permission request as Android's dialog would: one answer for all names, or one each. */
    private static void answer(Activity a, boolean... grants) {
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // Taking the same request off the plain started list stops nextStarted from later
        // returning it as if it were an opened screen.
        shadowOf(a).getNextStartedActivity(); // the same request, in the plain list
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // A single answer applies to every name; otherwise grants[i] answers names[i]. For
            // example, (true, false) grants the first name and denies the second.
            boolean grant = grants[grants.length == 1 ? 0 : i];
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // Granting in the shadow application as well lets later permission checks in the same
            // test see the grant.
            if (grant) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the built answer as the result of the pending request intent.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void cameraButtonWithStorageDeniedOffersTheSettingsAndOpensNothing() {
        MainActivity main = startMain();
        main.findViewById(R.id.camera_iv).performClick();
        answer(main, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Denying storage shows a dialog titled with no_base_permision and starts nothing; only
        // its positive button leads anywhere.
        assertEquals(main.getString(R.string.no_base_permision), shadowOf(dialog).getTitle().toString());
        assertNull(nextStarted(main));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets any work posted by the click run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted(main);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opened is this app's own details page, addressed by a package: URI.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void storageGrantedInTheDialogWithCameraGrantedOpensTheCamera() {
        // Camera is granted beforehand, so only the storage request is pending and a single answer
        // opens the camera.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity main = startMain();
        main.findViewById(R.id.camera_iv).performClick();
        answer(main, true);
        assertEquals(MyCamera.class.getName(), nextStarted(main).getComponent().getClassName());

        // Revoking storage makes the template screen ask again, while camera stays granted from
        // before.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        LatestTemplateActivity templates = Robolectric.buildActivity(LatestTemplateActivity.class).setup().get();
        templates.findViewById(R.id.go_to_use_btn).performClick();
        answer(templates, true);
        Intent camera = nextStarted(templates);
        assertEquals(MyCamera.class.getName(), camera.getComponent().getClassName());
        // The template screen passes its current page as indexPositions, and a freshly built
        // screen is on page 0.
        assertEquals(0, camera.getIntExtra("indexPositions", -1));
    }

    @Test
    public void cameraAskedAfterStorageGrantedOpensOnlyOnItsGrant() {
        MainActivity main = startMain();
        main.findViewById(R.id.camera_iv).performClick();
        // The first answer grants storage; the second, on the camera request that follows, denies
        // camera, so nothing starts.
        answer(main, true);
        answer(main, false);
        assertNull(nextStarted(main));

        // Only storage is revoked here; camera is still denied from the first round, so both
        // requests come again.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        main.findViewById(R.id.camera_iv).performClick();
        answer(main, true);
        answer(main, true);
        assertEquals(MyCamera.class.getName(), nextStarted(main).getComponent().getClassName());

        // With both revoked, the template screen also asks for storage and then camera, and a
        // camera denial stops it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(STORAGE, CAMERA);
        LatestTemplateActivity templates = Robolectric.buildActivity(LatestTemplateActivity.class).setup().get();
        templates.findViewById(R.id.go_to_use_btn).performClick();
        answer(templates, true);
        answer(templates, false);
        assertNull(nextStarted(templates));
    }

    @Test
    public void bothPermissionsAskedTogetherReportOneAnswerGrantedOnlyWhenBothAre() {
        MainActivity main = startMain();
        final List<Boolean> answers = new ArrayList<>();
        RxPermissionResult result = new RxPermissionResult() {
            public void requestSdCardBack(boolean success) {
                answers.add(success);
            }

            public void requestCameraBack(boolean success) {
            }
        };
        // requestAllPermission asks for both names in one request and reports one combined answer
        // through requestSdCardBack.
        new RxPermissionRequest(main).requestAllPermission(result);
        // One denied name makes the combined answer false. The single true answer below covers
        // both names and gives true.
        answer(main, true, false);
        assertEquals(Arrays.asList(false), answers);

        new RxPermissionRequest(main).requestAllPermission(result);
        answer(main, true);
        assertEquals(Arrays.asList(false, true), answers);
    }
}
