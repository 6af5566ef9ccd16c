/*
 * Binds a list of TextStyleEntity objects to a grid, showing each entry's typeface on a reused
 * TextView. Cells are inflated once and then recycled through a ViewHolder in the view tag, so
 * getView only swaps the typeface.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmerix.mycamera.imageedit.R;

import java.util.List;

public class StyleGridViewAdapter extends BaseAdapter{

    /**
     * This list is the adapter's backing data, read on every getCount and getView, so callers who
     * change it must notify the adapter.
     */
    public List<TextStyleEntity> mAdapterList;
    private LayoutInflater layoutInflater;

    public  StyleGridViewAdapter(List<TextStyleEntity> textStyleList , Context context){
        mAdapterList = textStyleList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAdapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A recycled cell already holds its TextView in the tag, so inflation and findViewById run
        // only for new cells.
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.style_gird_item,null);
            viewHolder = new ViewHolder();
            viewHolder.mTexts = (TextView) convertView.findViewById(R.id.style_texts);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TextStyleEntity appsDataInfo = mAdapterList.get(position);
        // Only the typeface is set here, so the text shown is whatever the inflated item layout
        // already contains.
        viewHolder.mTexts.setTypeface(appsDataInfo.textStyle);
        return convertView;
    }

    private static class ViewHolder{
        private TextView mTexts;
    }
}
