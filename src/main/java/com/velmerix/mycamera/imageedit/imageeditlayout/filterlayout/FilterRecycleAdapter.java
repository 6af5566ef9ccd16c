/*
 * Builds the filter strip's rows and reports their taps. setShowIndexBitmap gives every row the
 * same small thumbnail, and each row tints it with its filter's ColorMatrix. This adapter is the
 * click listener for every row; onBindViewHolder stores the row's position in the row view's tag,
 * and onClick reads it back for the OnItemClickListener.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.filterlayout;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.utils.BitmapUtils;
import com.velmerix.mycamera.imageedit.utils.ScreenUtils;

import java.util.List;

/**
 * Shows each filter as the picture under that filter's colour scales with its name below. Keeps
 * the caller's list by reference, so the caller's edits appear after notifyDataSetChanged.
 */
public class FilterRecycleAdapter extends RecyclerView.Adapter<FilterRecycleAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Longest side of the thumbnail, in dp.
     */
    private static final int THUMB_SIZE_DP = 60;

    private List<FilterEntity> mFilterList;

    /**
     * One thumbnail shared by all rows; until setShowIndexBitmap runs it is null and the rows show
     * no image.
     */
    private Bitmap mShowIndexBitmap;

    private OnItemClickListener mOnItemClickListener = null;

    public FilterRecycleAdapter(List<FilterEntity> filterList) {
        this.mFilterList = filterList;
    }

    /**
     * Called on the loading thread; a small copy keeps the rows cheap to draw. The rows show it
     * after the next notifyDataSetChanged.
     */
    public void setShowIndexBitmap(Bitmap bitmap) {
        // The factor is min(1, thumbnail px / longest side). For example, if dp2px(60) gives 180,
        // a 1800x1200 picture gets 180/1800 = 0.1 (180x120), while a 150x100 picture gets 1, so it
        // is not enlarged.
        mShowIndexBitmap = BitmapUtils.scale(bitmap,
                Math.min(1f, ScreenUtils.dp2px(THUMB_SIZE_DP) * 1.0f / Math.max(bitmap.getWidth(), bitmap.getHeight())));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mOnItemClickListener != null) {
            // The tag is the Integer that onBindViewHolder stored for this row view, unboxed by
            // the cast.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView filterImage;
        TextView filterName;

        public ViewHolder(View view) {
            super(view);
            filterImage = view.findViewById(R.id.filter_image);
            filterName = view.findViewById(R.id.filter_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recycle_item, parent, false);
        // One listener serves every row, so the row is told apart only by its tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        FilterEntity filterEntity = mFilterList.get(position);
        viewHolder.filterImage.setImageBitmap(mShowIndexBitmap);
        // The same scales as FilterMainRootLayout applies to the picture.
        ColorMatrix colorMatrix = new ColorMatrix();
        // The four channel values are passed to setScale in R, G, B, A order.
        colorMatrix.setScale(FilterMainRootLayout.channelScale(filterEntity.colorR),
                FilterMainRootLayout.channelScale(filterEntity.colorG),
                FilterMainRootLayout.channelScale(filterEntity.colorB),
                FilterMainRootLayout.channelScale(filterEntity.colorA));
        viewHolder.filterImage.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        viewHolder.filterName.setText(filterEntity.filterName);
        // isSelect is read only when a row binds, so a change shows after the adapter is notified.
        viewHolder.itemView.setSelected(filterEntity.isSelect);
        // Read back by onClick as the position reported to the listener.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }
}
