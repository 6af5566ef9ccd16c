/*
 * Binds a list of DrawEntity items to RecyclerView tiles, each showing its entity's resource image
 * and selected flag, and passes tile clicks to one listener by position. A single click handler
 * serves every tile and reads the position from the tag set at bind time. Changes the caller makes
 * to the list or to an entity's isSelect reach the tiles only after the adapter is notified.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.R;

import java.util.List;

/**
 * The doodle tiles. Keeps the caller's list by reference; a tile shows its entity's selected state.
 */
public class DrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<DrawEntity> mDrawEntityList;

    private OnItemClickListener mOnItemClickListener = null;

    public DrawAdapter(List<DrawEntity> drawEntityList) {
        this.mDrawEntityList = drawEntityList;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            // The tag holds the row's position, set in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draw_adapter_item, parent, false);
        // The adapter itself listens on every tile, so the holder needs no state of its own.
        view.setOnClickListener(this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Throws if the list shrank without the adapter being notified.
        DrawEntity drawEntity = mDrawEntityList.get(position);
        ImageView imageView = viewHolder.itemView.findViewById(R.id.draw_item_image);
        imageView.setImageResource(drawEntity.resource);
        // The item's background marks the selected tile.
        viewHolder.itemView.setSelected(drawEntity.isSelect);
        // Each rebind refreshes this tag, so a click reports the position from the tile's last
        // bind.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, which must match what the RecyclerView was last told.
        return mDrawEntityList.size();
    }
}
