package com.velmerix.mycamera.imageedit.imageeditlayout.drawboradlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture with a layer of what is drawn over it. The layer has the picture's size and
 * the view is laid out at that size, so touch points are layer points.
 */
public class DrawingBoardView extends View {
    private Bitmap mPicture;
    /** The picture's own size, which both bitmaps are drawn into, whatever their densities. */
    private Rect mPictureRect;
    private Bitmap mDrawBitmap;
    private Canvas mDrawCanvas;
    /** Width of the eraser's tip in pixels. */
    private int mPaintWidth = 40;

    private DrawAttribute.DrawStatus mDrawStatus;
    /** The current painter's images, used in turn. */
    private Bitmap[] mTips;
    private Paint mTipPaint;
    private int mTipIndex;
    /** Where the last tip went down. */
    private float mLastX;
    private float mLastY;

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintWidths(int paintWidths) {
        mPaintWidth = paintWidths;
    }

    void setPicture(Bitmap picture) {
        mPicture = picture;
        mPictureRect = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        mDrawBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        mDrawCanvas = new Canvas(mDrawBitmap);
        invalidate();
    }

    void setPainter(DrawAttribute.DrawStatus drawStatus, Bitmap[] tips, Paint tipPaint) {
        mDrawStatus = drawStatus;
        mTips = tips;
        mTipPaint = tipPaint;
        mTipIndex = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture == null) {
            return;
        }
        canvas.drawBitmap(mPicture, null, mPictureRect, null);
        canvas.drawBitmap(mDrawBitmap, null, mPictureRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawCanvas == null || mTips == null || mTips.length == 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawTip(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Tips go down a step apart along the path; what is left of a step carries over
                // to the next move.
                float dx = x - mLastX;
                float dy = y - mLastY;
                float distance = (float) Math.hypot(dx, dy);
                float step = nextStep();
                while (distance >= step) {
                    mLastX += dx / distance * step;
                    mLastY += dy / distance * step;
                    drawTip(mLastX, mLastY);
                    dx = x - mLastX;
                    dy = y - mLastY;
                    distance = (float) Math.hypot(dx, dy);
                    step = nextStep();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Eraser: a quarter of its width, so the rubbed track has no gaps. Stamps: one image apart. */
    private float nextStep() {
        if (mDrawStatus == DrawAttribute.DrawStatus.PEN_ERASER) {
            return Math.max(1, mPaintWidth / 4f);
        }
        Bitmap tip = mTips[mTipIndex];
        return Math.max(1, Math.max(tip.getWidth(), tip.getHeight()));
    }

    private void drawTip(float x, float y) {
        Bitmap tip = mTips[mTipIndex];
        mTipIndex = (mTipIndex + 1) % mTips.length;
        float halfWidth;
        float halfHeight;
        if (mDrawStatus == DrawAttribute.DrawStatus.PEN_ERASER) {
            halfWidth = mPaintWidth / 2f;
            halfHeight = mPaintWidth / 2f;
        } else {
            halfWidth = tip.getWidth() / 2f;
            halfHeight = tip.getHeight() / 2f;
        }
        mDrawCanvas.drawBitmap(tip, null, new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), mTipPaint);
    }
}
