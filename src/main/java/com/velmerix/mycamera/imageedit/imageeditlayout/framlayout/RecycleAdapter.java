/*
 * Binds a shared Icon list to item views and reports taps by position. The adapter itself is the
 * click listener on every inflated item view; onBindViewHolder stores the position in the view's
 * tag, and onClick reads that tag back and forwards it to the registered OnItemClickListener. The
 * list is held by reference, so the owner changes it and then calls notifyDataSetChanged to
 * refresh the items. Selection shows through setSelected on each item's top layout, driven by the
 * icon's isSelect flag.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.framlayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.baseviews.RoundAngleImageView;

import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> implements View.OnClickListener {
    private List<Icon> mIconList;



    public RecycleAdapter(List<Icon> iconList){
        this.mIconList = iconList;
    }

    private OnItemClickListener mOnItemClickListener = null;


    @Override
    public void onClick(View v) {
        // Taps before a listener is registered are dropped; the position is the one stored at the
        // view's last bind, unboxed from the Integer tag.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int) v.getTag());
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    //定义接口

    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView iconImage;
        LinearLayout topViews;

        public ViewHolder(View view){
            super(view);
            iconImage = view.findViewById(R.id.icon_image);
            topViews = view.findViewById(R.id.recycle_top_view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fram_icon_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Icon icon = mIconList.get(position);
        viewHolder.iconImage.setImageResource(icon.imageId);
        // The selected state drives any state-dependent background on the item's top layout, and
        // it is reset on every bind so recycled views drop a stale highlight.
        viewHolder.topViews.setSelected(icon.isSelect);
        // Rewritten on each bind so a recycled view reports its current position rather than its
        // previous one.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }
}
