/*
 * Passes a list of ImageViews, one per page, to MyViewPagerAdapter, which takes plain Views.
 */
package com.velmerix.mycamera.imageedit.maindata;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview.MyViewPagerAdapter;

import java.util.ArrayList;

/**
 * The template pages of LatestTemplateActivity, one view per page.
 */
public class FormPlateItem extends MyViewPagerAdapter {

    public FormPlateItem(Context context, ArrayList<ImageView> views) {
        // The copy means later changes to the caller's list do not reach the pager.
        super(new ArrayList<View>(views));
    }
}
