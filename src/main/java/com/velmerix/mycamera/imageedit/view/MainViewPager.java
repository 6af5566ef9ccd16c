/*
 * ViewPager that ignores swipes while canScroll is false. Both touch hooks then return false
 * without passing the event to ViewPager, so the pager neither intercepts nor drags.
 * setCurrentItem does not go through these hooks.
 */
package com.velmerix.mycamera.imageedit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setCanScroll(false); setCurrentItem still works.
 */
public class MainViewPager extends ViewPager {
    private boolean canScroll = true;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting means super never sees events while scrolling is off, so no drag state
        // builds up in the meantime.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
