package com.velmerix.mycamera.imageedit.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velmerix.mycamera.imageedit.fragment.MainFragment;

import java.lang.ref.WeakReference;

/**
 * Turns MainFragment's banner. Messages: 1 shows the next page and sends 1 again after 3 s;
 * 2 pauses (while the user drags); 3 starts; 4 records the page selected, given in arg1. Any
 * message but 4 first drops a pending 1, so only one turn is ever queued.
 */
public class ImageHandler extends Handler {
    public static final int MSG_UPDATE_IMAGE = 1;
    public static final int MSG_KEEP_SILENT = 2;
    public static final int MSG_BREAK_SILENT = 3;
    public static final int MSG_PAGE_CHANGED = 4;
    public static final long MSG_DELAY = 3000;

    private WeakReference<MainFragment> weakReference;
    private int currentItem = 0;

    public ImageHandler(WeakReference<MainFragment> wk) {
        super(Looper.getMainLooper());
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg) {
        MainFragment fragment = weakReference.get();
        // Stops once the fragment is gone or no longer in an activity.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (msg.what != MSG_PAGE_CHANGED) {
            removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                currentItem++;
                fragment.mViewPager.setCurrentItem(currentItem);
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                break;
            case MSG_BREAK_SILENT:
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_PAGE_CHANGED:
                currentItem = msg.arg1;
                break;
            default:
                break;
        }
    }
}
