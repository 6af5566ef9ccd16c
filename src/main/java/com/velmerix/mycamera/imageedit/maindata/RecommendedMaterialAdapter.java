/*
 * Shows a list of drawable resource ids as a strip of rounded, center-cropped images. Each bound
 * row loads its id through Glide into the row's root view, which is cast to ImageView. The list is
 * read by position, and its size is the item count, so it must hold only Integers. A protected
 * constructor lets a subclass swap in another item layout.
 */
package com.velmerix.mycamera.imageedit.maindata;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.view.GlideRoundTransform;

import java.util.ArrayList;

/**
 * Strip of recommended materials on the home tab (image resource ids), shown only. Each item
 * layout's root is the ImageView.
 */
public class RecommendedMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Raw list: onBindViewHolder casts each element to Integer, so an element of any other type
     * throws ClassCastException when its row is bound.
     */
    private ArrayList list;
    private int itemLayout;

    public RecommendedMaterialAdapter(Context context, ArrayList list) {
        this(context, list, R.layout.recommended_material_item);
    }

    protected RecommendedMaterialAdapter(Context context, ArrayList list, int itemLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough, because binding reaches the row only through
        // itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int resId = (Integer) list.get(position);
        // The same resource id doubles as the placeholder, so the plain drawable shows until the
        // transformed copy arrives. CenterCrop runs before the 5 dp rounding, so the corners are
        // cut on the cropped result.
        Glide.with(context).load(resId)
                .transform(new CenterCrop(), new GlideRoundTransform(5))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(resId).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
