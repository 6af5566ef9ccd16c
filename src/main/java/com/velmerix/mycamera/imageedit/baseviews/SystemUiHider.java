package com.velmerix.mycamera.imageedit.baseviews;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides the system bars of an activity: the status bar (FLAG_FULLSCREEN) and the navigation bar
 * (FLAG_HIDE_NAVIGATION), as the flags given to getInstance say.
 */
public class SystemUiHider {

    public static final int FLAG_HIDE_NAVIGATION = 0x2;
    public static final int FLAG_FULLSCREEN = 0x4;

    private final Activity mActivity;
    private final View mAnchorView;
    private final int mFlags;

    private SystemUiHider(Activity activity, View anchorView, int flags) {
        mActivity = activity;
        mAnchorView = anchorView;
        mFlags = flags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(activity, anchorView, flags);
    }

    /**
     * Lays the content out as if the bars were hidden already, so hiding them moves nothing.
     */
    public void setup() {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if ((mFlags & FLAG_FULLSCREEN) != 0) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if ((mFlags & FLAG_HIDE_NAVIGATION) != 0) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        mAnchorView.setSystemUiVisibility(visibility);
    }

    public void hide() {
        int visibility = mAnchorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((mFlags & FLAG_FULLSCREEN) != 0) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if ((mFlags & FLAG_HIDE_NAVIGATION) != 0) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        mAnchorView.setSystemUiVisibility(visibility);
    }
}
