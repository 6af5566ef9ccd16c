/*
 * Glide bitmap transformation that rounds a bitmap's corners. The radius is stored in dp and
 * converted to pixels each time a bitmap is transformed. equals, hashCode and updateDiskCacheKey
 * all depend on the class id and the dp radius, so Glide's memory and disk caches keep one entry
 * per radius and reuse it when the radius matches.
 */
package com.velmerix.mycamera.imageedit.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners by the given dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.velmerix.mycamera.imageedit.view.GlideRoundTransform";
    private final int radiusDp;

    public GlideRoundTransform(int dp) {
        radiusDp = dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the system display density rather than a context's: at density 3, a 5 dp radius
        // becomes 15 px.
        int radius = Math.round(Resources.getSystem().getDisplayMetrics().density * radiusDp);
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        // Combines the id's hash with the radius, matching equals: equal radii always give equal
        // hashes.
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as four big-endian bytes after the id, so radii 5 and 6 produce
        // different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
