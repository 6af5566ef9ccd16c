package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Gives the board its picture and builds the painters that the finger then drives.
 */
public class ScrawlTools {
    private Context mContext;
    private DrawingBoardView mDrawingBoardView;

    public ScrawlTools(Context context, DrawingBoardView drawingBoardView, Bitmap bitmap) {
        mContext = context;
        mDrawingBoardView = drawingBoardView;
        // A new picture starts with nothing drawn on it.
        mDrawingBoardView.setPicture(bitmap);
    }

    /**
     * The brush is the tip, drawn at the board's paint width along the finger. For the eraser it
     * takes away what was drawn where the tip is opaque; the colour's alpha scales how much.
     */
    public void createDrawPainter(DrawAttribute.DrawStatus drawStatus, Bitmap brush, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mDrawingBoardView.setPainter(drawStatus, new Bitmap[]{brush}, paint);
    }

    /**
     * Stamps the given images in turn, each at its own size, one image apart along the finger.
     */
    public void createStampPainter(DrawAttribute.DrawStatus drawStatus, int[] stampResIds) {
        Bitmap[] stamps = new Bitmap[stampResIds.length];
        for (int i = 0; i < stampResIds.length; i++) {
            stamps[i] = BitmapFactory.decodeResource(mContext.getResources(), stampResIds[i]);
        }
        mDrawingBoardView.setPainter(drawStatus, stamps, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
