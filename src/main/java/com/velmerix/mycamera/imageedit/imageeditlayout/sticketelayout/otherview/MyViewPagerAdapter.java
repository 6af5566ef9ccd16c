/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each view is its own page key, so
 * instantiateItem attaches the view and returns that same object, and isViewFromObject matches the
 * two by identity.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public MyViewPagerAdapter(List<View> viewList) {
        super();
        this.viewList = viewList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages instead of failing.
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must detach it before the pager asks for
        // the same position again.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
