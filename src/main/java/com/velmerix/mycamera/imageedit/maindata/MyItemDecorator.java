package com.velmerix.mycamera.imageedit.maindata;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmerix.mycamera.imageedit.utils.ScreenUtils;

/**
 * Puts a gap of the given dp after each item of a horizontal strip.
 */
public class MyItemDecorator extends RecyclerView.ItemDecoration {
    private int space;

    public MyItemDecorator(int spaceDp) {
        space = ScreenUtils.dp2px(spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.right = space;
    }
}
