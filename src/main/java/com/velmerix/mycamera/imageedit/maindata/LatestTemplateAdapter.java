/*
 * Reuses RecommendedMaterialAdapter's binding with its own item layout and adds a tap that opens
 * LatestTemplateActivity.
 */
package com.velmerix.mycamera.imageedit.maindata;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmerix.mycamera.imageedit.LatestTemplateActivity;
import com.velmerix.mycamera.imageedit.R;

import java.util.ArrayList;

/**
 * Strip of latest templates on the home tab (image resource ids); a tap opens
 * LatestTemplateActivity.
 */
public class LatestTemplateAdapter extends RecommendedMaterialAdapter {

    public LatestTemplateAdapter(Context context, ArrayList list) {
        super(context, list, R.layout.latest_template_item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The superclass binds the item first; the listener is added after it.
        super.onBindViewHolder(holder, position);
        // Set again on every bind, replacing any earlier listener on the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item opens the same screen; no position or id goes with the Intent.
                context.startActivity(new Intent(context, LatestTemplateActivity.class));
            }
        });
    }
}
