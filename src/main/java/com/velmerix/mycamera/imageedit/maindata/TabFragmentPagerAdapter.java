/*
 * Hands a FragmentPagerAdapter its pages from a caller-supplied fragment list. Page i is element i
 * and the page count is the list size, so the list order is the tab order.
 */
package com.velmerix.mycamera.imageedit.maindata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home tabs, one fragment per page.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from List.get; the pager asks only for positions
        // below getCount.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
