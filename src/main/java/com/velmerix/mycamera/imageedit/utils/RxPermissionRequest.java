/*
 * Wraps RxPermissions requests for one Activity and turns each outcome into a boolean passed to
 * RxPermissionResult.requestSdCardBack, the only callback method these request paths call. Each
 * request method subscribes to a throttled stream of results. It sorts a result into one of three
 * cases: granted, denied with a rationale (a toast), or denied without one (a dialog leading to
 * the app's system settings). It then drops its subscription. The disposable field is shared by
 * all four request methods, so a newer request replaces the reference held for an older one.
 * askForPermission builds its dialog once and reuses that builder.
 */
package com.velmerix.mycamera.imageedit.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.applications.AppConfig;
import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxPermissionRequest {

    /**
     * Bound to the Activity given to the constructor; every request method asks through it.
     */
    private RxPermissions mRxPermissions;

    /**
     * Holds the subscription of the latest request. Each callback disposes it and sets it to null
     * once a result is handled; requestSdCard does this before handling the result, the others
     * after.
     */
    private Disposable disposable;

    /**
     * Must be a live Activity: it hosts the settings dialog and starts the settings screen.
     */
    private Activity mActivity;
    /**
     * Built on the first askForPermission call and kept, so later calls show a new dialog with the
     * same title, message and buttons.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * True while a dialog from askForPermission is on screen. The dismiss listener resets it, so
     * only one dialog is shown at a time.
     */
    private boolean dialogIsShow = false;

    /**
     * Ties both the permission requests and the settings dialog to this Activity.
     */
    public RxPermissionRequest(Activity activity) {
        mRxPermissions = new RxPermissions(activity);
        mActivity = activity;
    }

    /**
     * Only reads the current grant state through the application context; it never prompts the
     * user.
     */
    public boolean hasPermission(String permission) {

        return MyApplication.getInstance().checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Requests each named permission; requestEach emits one Permission per name, and each goes
     * through the same three-way check below.
     */
    public void requestPermissions(final RxPermissionResult request,String... permissions) {
        try {
            Observable<Permission> observable = mRxPermissions.requestEach(permissions);
            if (observable != null) {
                // throttleFirst passes an emission and drops any others arriving in the next 2000
                // ms; results at 0 ms and 50 ms give only the first.
                Observable<Permission> o = observable.throttleFirst(2000, TimeUnit.MILLISECONDS);
                if (o != null) {
                    disposable = o.subscribe(
                            new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    // A granted permission is the only case that reports true.
                                    if (permission.granted) {
                                        if (request != null)
                                            request.requestSdCardBack(true);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Denied, but the system can still show its prompt again,
                                        // so a toast is enough and false is reported.
                                        ToastUtil.showToast(R.string.request_pressmis_fial);
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    } else {
                                        // Denied with no rationale, which usually means the user
                                        // chose not to be asked again. The prompt cannot return,
                                        // so the dialog points to the app's settings. False is
                                        // reported right away, without waiting for the dialog.
                                        askForPermission();
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    }
                                    // Ends the subscription once a result has been handled and
                                    // clears the shared field.
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }

                                }
                            }

                    );
                }
            }
        }catch (Exception e){
            // Any exception while requesting or subscribing is logged and reported as false, so
            // the caller still gets an answer on this path.
            LogUtils.e("permlog","errorr--== "+e.getMessage());
            if (request != null)
                request.requestSdCardBack(false);
            e.printStackTrace();
        }

    }

    /**
     * Same flow as requestPermissions, fixed to storage write and camera. The two answers come
     * combined in one result, granted only when both are.
     */
    public void requestAllPermission(final RxPermissionResult request) {
        try {
            // requestEachCombined merges both answers into one Permission, so the callback runs
            // once for the pair.
            Observable<Permission> observable = mRxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            if (observable != null) {
                // Same 2000 ms throttling as requestPermissions.
                Observable<Permission> o = observable.throttleFirst(2000, TimeUnit.MILLISECONDS);
                if (o != null) {
                    disposable = o.subscribe(
                            new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        if (request != null)
                                            request.requestSdCardBack(true);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Same toast text as requestPermissions for the rationale
                                        // case.
                                        ToastUtil.showToast(R.string.request_pressmis_fial);
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    } else {
                                        // Reached when the combined result is denied and no
                                        // rationale applies.
                                        askForPermission();
                                        if (request != null)
                                            request.requestSdCardBack(false);

                                    }
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }

                                }
                            }

                    );
                }
            }
        }catch (Exception e){
            LogUtils.e("permlog","errorr--== "+e.getMessage());
            if (request != null)
                request.requestSdCardBack(false);
            e.printStackTrace();
        }

    }
    /**
     * Storage write only, with its own toast text for the rationale case and directory setup on
     * success.
     */
    public void requestSdCard(final RxPermissionResult request){
        try {
            Observable<Permission> observable = mRxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (observable != null) {
                Observable<Permission> o = observable.throttleFirst(2000, TimeUnit.MILLISECONDS);
                if (o != null) {
                    disposable = o.subscribe(
                            new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    // Disposed before the callback, which may start the camera
                                    // request and so replace disposable with its subscription.
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (permission.granted) {
                                        if (request != null)
                                            request.requestSdCardBack(true);
                                        // Runs after the callback has returned, so the callback
                                        // cannot count on these directories existing yet.
                                        AppConfig.createAllDirs();
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Uses the no_sd_card text instead of the generic request
                                        // failure text.
                                        ToastUtil.showToast(R.string.no_sd_card);
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    } else {
                                        askForPermission();
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    }

                                }
                            }

                    );
                }
            }
        }catch (Exception e){
            LogUtils.e("permlog","errorr--== "+e.getMessage());
            if (request != null)
                request.requestSdCardBack(false);
            e.printStackTrace();
        }

    }
    /**
     * Camera only; the outcome still goes to requestSdCardBack, the same method the other requests
     * use.
     */
    public void requestCamera(final RxPermissionResult request)
    {
        try {
            Observable<Permission> observable = mRxPermissions.requestEach(Manifest.permission.CAMERA);
            if (observable != null) {
                Observable<Permission> o = observable.throttleFirst(2000, TimeUnit.MILLISECONDS);
                if (o != null) {
                    disposable = o.subscribe(
                            new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        if (request != null)
                                            request.requestSdCardBack(true);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Uses the refuse_permission text for the rationale case.
                                        ToastUtil.showToast(R.string.refuse_permission);
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    } else {
                                        askForPermission();
                                        if (request != null)
                                            request.requestSdCardBack(false);
                                    }
                                    // Unlike requestSdCard, disposal here happens after the
                                    // callback.
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }

                                }
                            }

                    );
                }
            }
        }catch (Exception e){
            LogUtils.e("permlog","errorr--== "+e.getMessage());
            if (request != null)
                request.requestSdCardBack(false);
            e.printStackTrace();
        }
    }


    /**
     * Shows the go-to-settings dialog unless one from this object is already open. The builder is
     * created on the first call only.
     */
    private void askForPermission(){
        if(dialogBuilder == null){
            // The title is read from application resources, while the message and buttons pass
            // resource ids directly.
            dialogBuilder = new AlertDialog.Builder(mActivity).setTitle(MyApplication.getInstance().getResources().getString(R.string.no_base_permision))
                    .setMessage(R.string.no_base_sd_permision)
                    .setNegativeButton(R.string.cancles, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel repeats the title text as a toast before closing.
                            ToastUtil.showToast(R.string.no_base_permision);
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the
                            // permission can be granted by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package scheme with this app's package name selects which app's
                            // details page opens.
                            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                            mActivity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

            // Set on the builder, so every dialog it shows resets the flag when it closes, whether
            // by button, back key or outside touch.
            dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogIsShow = false;
                }
            });
        }
        // show() creates and shows a fresh dialog each time; the flag blocks a second one while
        // the first is open.
        if(!dialogIsShow) {
            dialogBuilder.show();
            dialogIsShow = true;
        }
    }
}
