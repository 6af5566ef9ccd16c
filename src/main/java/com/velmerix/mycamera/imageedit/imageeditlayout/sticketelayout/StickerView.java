package com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview.Matrix3;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the editor's picture that shows the placed stickers. Each sticker keeps its place as
 * a Matrix3 (translate and scale only, in view coordinates); one finger drags the touched
 * sticker, two fingers scale it.
 */
public class StickerView extends View {

    /**
     * A placed sticker. Its matrix is replaced, never changed in place, so a copy of the list
     * can be drawn while the view goes on moving stickers.
     */
    public static class Sticker {
        public Bitmap bitmap;
        public Matrix3 matrix;
    }

    private List<Sticker> mStickers = new ArrayList<Sticker>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Sticker mTouchSticker;
    private float mLastX, mLastY;
    private float mLastDistance;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the bitmap at its own size in the middle of the view; each further sticker is shifted
     * down-right a little (cycling every five) so they do not cover each other exactly.
     */
    public void addSticker(Bitmap bitmap) {
        float shift = (mStickers.size() % 5) * 16 * getResources().getDisplayMetrics().density;
        Sticker sticker = new Sticker();
        sticker.bitmap = bitmap;
        sticker.matrix = new Matrix3(new float[]{
                1, 0, (getWidth() - bitmap.getWidth()) / 2f + shift,
                0, 1, (getHeight() - bitmap.getHeight()) / 2f + shift,
                0, 0, 1});
        mStickers.add(sticker);
        invalidate();
    }

    public void clearStickers() {
        mStickers.clear();
        mTouchSticker = null;
        invalidate();
    }

    /**
     * A copy of the list, oldest first (the order they are drawn in).
     */
    public List<Sticker> getStickers() {
        return new ArrayList<Sticker>(mStickers);
    }

    /**
     * Draws each sticker under its own matrix on the canvas as it is set up by the caller.
     */
    public static void drawStickers(Canvas canvas, List<Sticker> stickers, Paint paint) {
        Matrix m = new Matrix();
        for (Sticker sticker : stickers) {
            m.setValues(sticker.matrix.getValues());
            canvas.drawBitmap(sticker.bitmap, m, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas, mStickers, mPaint);
    }

    /**
     * The top-most sticker whose bitmap bounds hold the point, or null. The point is mapped back
     * into the sticker's bitmap through the inverse of its matrix.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            Sticker sticker = mStickers.get(i);
            float[] inv = sticker.matrix.inverseMatrix().getValues();
            float px = inv[0] * x + inv[1] * y + inv[2];
            float py = inv[3] * x + inv[4] * y + inv[5];
            if (px >= 0 && py >= 0 && px < sticker.bitmap.getWidth() && py < sticker.bitmap.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * Applies t in view coordinates after the sticker's matrix.
     */
    private void applyToTouchSticker(Matrix3 t) {
        t.multiply(mTouchSticker.matrix);
        mTouchSticker.matrix = t;
        invalidate();
    }

    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that misses every sticker goes on to the picture below.
                mTouchSticker = findSticker(event.getX(), event.getY());
                if (mTouchSticker == null) {
                    return false;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                mLastDistance = 0;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mTouchSticker != null && event.getPointerCount() == 2) {
                    mLastDistance = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchSticker == null) {
                    break;
                }
                if (event.getPointerCount() >= 2 && mLastDistance > 0) {
                    float distance = spacing(event);
                    float scale = distance / mLastDistance;
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    applyToTouchSticker(new Matrix3(new float[]{
                            scale, 0, midX - scale * midX,
                            0, scale, midY - scale * midY,
                            0, 0, 1}));
                    mLastDistance = distance;
                } else {
                    applyToTouchSticker(new Matrix3(new float[]{
                            1, 0, event.getX() - mLastX,
                            0, 1, event.getY() - mLastY,
                            0, 0, 1}));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stay);
                mLastY = event.getY(stay);
                mLastDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchSticker = null;
                break;
        }
        return true;
    }
}
