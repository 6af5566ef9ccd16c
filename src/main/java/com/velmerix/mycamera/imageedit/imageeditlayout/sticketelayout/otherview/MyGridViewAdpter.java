/*
 * Feeds a grid with image resources, one cell per entry in resIds, and reuses inflated cells
 * through a ViewHolder stored in each cell's tag. The index and pageSize constructor arguments are
 * stored alongside the list but are not read by any method here.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.R;

import java.util.List;

public class MyGridViewAdpter extends BaseAdapter {
    private Context context;
    private List<Integer> resIds;
    private int mIndex, mPageSize;

    public MyGridViewAdpter(Context context, List<Integer> resIds, int index, int pageSize) {
        super();
        this.context = context;
        this.resIds = resIds;
        this.mIndex = index;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Inflates only when the grid passes no recycled cell, and caches the ImageView lookup so
        // that reused cells skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.grid_item, null);
            holder.imageView = (ImageView) view
                    .findViewById(R.id.item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A negative position or a resId of -1 sets resource 0, which clears the image, so a
        // recycled cell never keeps the previous picture.
        if (position < 0) {
            holder.imageView.setImageResource(0);
        } else {
            int resId = resIds.get(position);
            if (-1 == resId) {
                holder.imageView.setImageResource(0);
            } else {
                holder.imageView.setImageResource(resId);
            }
        }
        return view;
    }

    static class ViewHolder {
        private ImageView imageView;
    }
}
