/*
 * Draws the crop window that CropMainRootLayout lays over the picture and moves it by touch.
 * setBitmapRect and setFixedAspectRatio reset the window, onTouchEvent picks a handle on
 * ACTION_DOWN and lets a HandleHelper move edges on each ACTION_MOVE, and onDraw paints from the
 * edge coordinates. The window is kept in the shared Edge constants rather than here, so the code
 * that crops later reads the same values. Until setBitmapRect is called the view neither draws nor
 * takes touches.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.cropeditlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window over the picture: the picture outside it is dimmed, its edges and corners move
 * by touch, inside the rect where the picture is shown. Lies over the ImageView with the same size.
 */
public class CropOverlayView extends View {

    /**
     * Null until setBitmapRect; every handle move keeps the edges inside this rect.
     */
    private Rect mBitmapRect;
    private boolean mFixAspectRatio;
    /**
     * Read only while mFixAspectRatio is true; 1 gives a square window.
     */
    private float mAspectRatio = 1f;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; a move with no handle pressed
     * is ignored.
     */
    private HandleHelper mPressedHandle;
    private float mSnapRadius;
    private float mTouchRadius;

    private Paint mBorderPaint;
    private Paint mDimPaint;
    private Paint mCornerPaint;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Both radii are dp turned into pixels, e.g. at density 3 the snap radius is 9px and the
        // touch radius 72px.
        mSnapRadius = 3 * density;
        mTouchRadius = 24 * density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCornerPaint.setColor(Color.WHITE);
        mDimPaint = new Paint();
        // Black at alpha 0xB0 of 0xFF, about 69% opaque, so the picture outside the window stays
        // faintly visible.
        mDimPaint.setColor(0xB0000000);
    }

    /**
     * The rect where the picture is shown; the window starts over all of it, or over the largest
     * centred part of the ratio when the ratio is fixed.
     */
    public void setBitmapRect(Rect bitmapRect) {
        mBitmapRect = bitmapRect;
        initCropWindow();
    }

    /**
     * Fixing the ratio (width / height) sets the window afresh; freeing it keeps the window.
     */
    public void setFixedAspectRatio(boolean fixAspectRatio, float aspectRatio) {
        mFixAspectRatio = fixAspectRatio;
        mAspectRatio = aspectRatio;
        if (fixAspectRatio) {
            initCropWindow();
        }
    }

    private void initCropWindow() {
        if (mBitmapRect == null) {
            return;
        }
        Rect rect = mBitmapRect;
        Edge.LEFT.setCoordinate(rect.left);
        Edge.TOP.setCoordinate(rect.top);
        Edge.RIGHT.setCoordinate(rect.right);
        Edge.BOTTOM.setCoordinate(rect.bottom);
        if (mFixAspectRatio) {
            // Compares the shown rect's ratio with the target, e.g. a 300x200 rect at ratio 1
            // gives 1.5 > 1, so the window is 200 wide, from centreX - 100 to centreX + 100.
            if ((float) rect.width() / rect.height() > mAspectRatio) {
                // Wider than the ratio: full height, centred across.
                float width = AspectRatioUtil.calculateWidth(rect.top, rect.bottom, mAspectRatio);
                Edge.LEFT.setCoordinate(rect.exactCenterX() - width / 2f);
                Edge.RIGHT.setCoordinate(rect.exactCenterX() + width / 2f);
            } else {
                // Otherwise the width stays full, e.g. a 200x300 rect at ratio 1 gives a window
                // 200 high, from centreY - 100 to centreY + 100.
                float height = AspectRatioUtil.calculateHeight(rect.left, rect.right, mAspectRatio);
                Edge.TOP.setCoordinate(rect.exactCenterY() - height / 2f);
                Edge.BOTTOM.setCoordinate(rect.exactCenterY() + height / 2f);
            }
        }
        // The edges were changed directly, so the view must be redrawn to show them.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapRect == null) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        Rect rect = mBitmapRect;
        // Full-width bands above and below the window plus side pieces only between its top and
        // bottom cover the shown picture outside it without dimming any area twice.
        canvas.drawRect(rect.left, rect.top, rect.right, top, mDimPaint);
        canvas.drawRect(rect.left, bottom, rect.right, rect.bottom, mDimPaint);
        canvas.drawRect(rect.left, top, left, bottom, mDimPaint);
        canvas.drawRect(right, top, rect.right, bottom, mDimPaint);
        canvas.drawRect(left, top, right, bottom, mBorderPaint);
        // The corner dots grow with the border, e.g. a 2dp stroke gives a 6dp radius.
        float cornerRadius = mBorderPaint.getStrokeWidth() * 3;
        canvas.drawCircle(left, top, cornerRadius, mCornerPaint);
        canvas.drawCircle(right, top, cornerRadius, mCornerPaint);
        canvas.drawCircle(left, bottom, cornerRadius, mCornerPaint);
        canvas.drawCircle(right, bottom, cornerRadius, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mBitmapRect == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedHandle = getPressedHandle(event.getX(), event.getY());
                // Returning false when no handle is near lets the event pass on, and this view
                // then gets no further events of that gesture.
                return mPressedHandle != null;
            case MotionEvent.ACTION_MOVE:
                if (mPressedHandle == null) {
                    return false;
                }
                // The fixed-ratio overload is needed whenever the ratio is fixed, because the free
                // one moves only the handle's own edges and the window would lose its ratio.
                if (mFixAspectRatio) {
                    mPressedHandle.updateCropWindow(event.getX(), event.getY(), mAspectRatio, mBitmapRect, mSnapRadius);
                } else {
                    mPressedHandle.updateCropWindow(event.getX(), event.getY(), mBitmapRect, mSnapRadius);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forgetting the handle makes the next gesture choose afresh on its own
                // ACTION_DOWN.
                mPressedHandle = null;
                return true;
            default:
                return false;
        }
    }

    /**
     * The handle within the touch radius of (x, y): a corner, else a side between its two ends, or
     * null.
     */
    private HandleHelper getPressedHandle(float x, float y) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        Edge verticalEdge = null;
        Edge horizontalEdge = null;
        // LEFT is tested before RIGHT and TOP before BOTTOM, so in a window narrower than twice
        // the touch radius a touch near both sides picks LEFT or TOP.
        if (Math.abs(x - left) <= mTouchRadius) {
            verticalEdge = Edge.LEFT;
        } else if (Math.abs(x - right) <= mTouchRadius) {
            verticalEdge = Edge.RIGHT;
        }
        if (Math.abs(y - top) <= mTouchRadius) {
            horizontalEdge = Edge.TOP;
        } else if (Math.abs(y - bottom) <= mTouchRadius) {
            horizontalEdge = Edge.BOTTOM;
        }
        // A vertical side counts only between top and bottom or near a horizontal edge, e.g. a
        // touch at the left x but far above the window picks nothing; the next check does the same
        // for horizontal sides.
        if (horizontalEdge == null && (y < top || y > bottom)) {
            verticalEdge = null;
        }
        if (verticalEdge == null && (x < left || x > right)) {
            horizontalEdge = null;
        }
        if (horizontalEdge == null && verticalEdge == null) {
            return null;
        }
        // A null horizontal edge gives a LEFT or RIGHT side handle; otherwise a corner or a TOP or
        // BOTTOM handle.
        return HandleHelper.getHandleHelper(horizontalEdge, verticalEdge);
    }
}
