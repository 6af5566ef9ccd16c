package com.velmerix.mycamera.imageedit.maindata;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.view.GlideRoundTransform;

import java.util.ArrayList;

/**
 * Strip of recommended materials on the home tab (image resource ids), shown only.
 */
public class RecommendedMaterialAdapter extends RecyclerView.Adapter<RecommendedMaterialAdapter.ViewHolder> {
    private Context context;
    private ArrayList list;

    public RecommendedMaterialAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recommended_material_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int resId = (Integer) list.get(position);
        Glide.with(context).load(resId)
                .transform(new CenterCrop(), new GlideRoundTransform(5))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(resId).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.recommended_material_item_iv);
        }
    }
}
