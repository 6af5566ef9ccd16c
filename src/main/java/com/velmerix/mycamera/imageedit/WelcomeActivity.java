/*
 * Shows a full-screen splash screen and then moves on to MainActivity. onCreate sets up the system
 * UI hider and schedules a message that shows the icon after one second, and onPostCreate hides
 * the system bars after 100 ms. onStart schedules the launch of MainActivity after three seconds.
 * onStop cancels that launch, so leaving the splash screen early starts nothing.
 */
package com.velmerix.mycamera.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.baseviews.SystemUiHider;

public class WelcomeActivity extends Activity {
    private ImageView appIcIv;
    /**
     * Only message 0 is handled. onCreate sends it with a one-second delay to reveal the icon.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                appIcIv.setVisibility(View.VISIBLE);
            }
        }
    };
    private SystemUiHider mSystemUiHider;
    private Runnable mLaunchRunnable;


    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mSystemUiHider.hide();
        }
    };

    /**
     * Removing the pending runnable before posting it again keeps at most one hide queued.
     */
    private void delayedHide() {
        MyApplication.getInstance().getMainHandler().removeCallbacks(mHideRunnable);
        MyApplication.getInstance().getMainHandler().postDelayed(mHideRunnable, 100);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomelayout);
        appIcIv = (ImageView)findViewById(R.id.app_ic_iv);
        mSystemUiHider = SystemUiHider.getInstance(this, findViewById(R.id.rootviews), SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION);
        mSystemUiHider.setup();
        handler.sendEmptyMessageDelayed(0,1000);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart; onStop drops the launch still pending, so one is queued.
        postMainActivityLaunch();

    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.getInstance().getMainHandler().removeCallbacks(mLaunchRunnable);
    }

    private void postMainActivityLaunch() {
        // The runnable is kept in mLaunchRunnable so that onStop can remove this exact instance.
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one,
        // and finish keeps the splash screen off the back stack.
        MyApplication.getInstance().getMainHandler().postDelayed(mLaunchRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        },3000);
    }
}
