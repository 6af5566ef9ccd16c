/*
 * Keeps the text's state in public fields: centre, scale and angle. drawText draws the TextView
 * with any such values on any canvas; onDraw uses it with this view's values, then adds the frame
 * and handle. setShowTextView must run before the other setters or a draw with text, since they
 * all use the TextView. Each text or typeface change re-measures it. A touch goes down one of two
 * paths: ACTION_DOWN hit-tests in the text's unrotated space and picks rotate or move mode,
 * ACTION_MOVE applies that mode, and ACTION_UP turns a still move into a click.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.txteditlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text over the picture, drawn by the TextView it is given. (layout_x, layout_y) is the text's
 * centre in this view; a drag moves it, the round handle at its lower right corner scales and
 * turns it, and a tap on it calls the OnTextClickListener.
 */
public class TextStickerView extends View {

    private static final int MODE_IDLE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;

    /**
     * Set to the view's centre by the first onSizeChanged, then changed only by dragging or
     * resetView.
     */
    public int layout_x = 0;
    public int layout_y = 0;
    /**
     * Dragging the handle never lets it go below 0.2.
     */
    public float mScale = 1;
    public float mRotateAngle = 0;

    private TextView mTextView;
    private Paint mFramePaint;
    private Paint mHandlePaint;
    private float mHandleRadius;
    private int mTouchSlop;
    /**
     * Makes only the first size change centre the text; later size changes keep where the user put
     * it.
     */
    private boolean isPlaced;

    private int mMode = MODE_IDLE;
    private boolean isMoved;
    private float mDownX, mDownY, mLastX, mLastY;
    /**
     * The centre and touch point at ACTION_DOWN; moves are measured from these.
     */
    private int mDownLayoutX, mDownLayoutY;

    private OnTextClickListener mOnTextClickListener;

    public interface OnTextClickListener {
        void onTextClick();
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The frame is 1dp wide and the handle 10dp in radius, so both keep the same size on every
        // screen.
        float density = getResources().getDisplayMetrics().density;
        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mFramePaint.setColor(Color.WHITE);
        mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHandlePaint.setColor(Color.parseColor("#ff4445"));
        mHandleRadius = 10 * density;
        // A tap becomes a drag only once the finger passes this many pixels.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowTextView(TextView textView, Typeface typeface) {
        mTextView = textView;
        // The TextView is never added to a parent; its params tell setText to lay it out again.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fixed at 24sp white; later colour changes go through setTextColor.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTypeface(typeface);
        measureText();
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        mOnTextClickListener = listener;
    }

    public void setText(String text) {
        mTextView.setText(text);
        measureText();
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
        // A colour change does not alter the size, so no re-measure is needed.
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mTextView.setTypeface(typeface);
        measureText();
    }

    public void clearTextContent() {
        setText("");
    }

    public void resetView() {
        // Integer division puts the centre on the lower pixel for odd sizes.
        layout_x = getWidth() / 2;
        layout_y = getHeight() / 2;
        mScale = 1;
        mRotateAngle = 0;
        invalidate();
    }

    private void measureText() {
        // UNSPECIFIED lets the text take its natural size on one line or several; layout then sets
        // the width and height that drawText centres on.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mTextView.measure(unspecified, unspecified);
        mTextView.layout(0, 0, mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight());
        invalidate();
    }

    private boolean hasText() {
        return mTextView != null && !TextUtils.isEmpty(mTextView.getText());
    }

    /**
     * Draws the text with its centre at (x, y), scaled by scale and turned by rotate degrees.
     */
    public void drawText(Canvas canvas, int x, int y, float scale, float rotate) {
        // An empty text draws nothing, not even a frame.
        if (!hasText()) return;
        canvas.save();
        // The steps apply to the text in reverse order: first it is shifted so its centre is at
        // the origin, then it is scaled, rotated and moved to (x, y). For example, a 200x60 text
        // at scale 2 centred at (500, 400) spans x 300 to 700 before rotation.
        canvas.translate(x, y);
        canvas.rotate(rotate);
        canvas.scale(scale, scale);
        canvas.translate(-mTextView.getWidth() / 2f, -mTextView.getHeight() / 2f);
        mTextView.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isPlaced) {
            isPlaced = true;
            layout_x = w / 2;
            layout_y = h / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasText()) return;
        drawText(canvas, layout_x, layout_y, mScale, mRotateAngle);
        // The frame is scaled by hand instead of by the canvas, so its stroke stays 1dp at any
        // scale.
        float halfW = mTextView.getWidth() / 2f * mScale;
        float halfH = mTextView.getHeight() / 2f * mScale;
        canvas.save();
        canvas.translate(layout_x, layout_y);
        canvas.rotate(mRotateAngle);
        canvas.drawRect(-halfW, -halfH, halfW, halfH, mFramePaint);
        // The handle sits on the frame's lower right corner and turns with it.
        canvas.drawCircle(halfW, halfH, mHandleRadius, mHandlePaint);
        canvas.restore();
    }

    /**
     * The point (x, y) turned back by the text's angle around its centre, relative to that centre.
     */
    private float[] toTextSpace(float x, float y) {
        // Rotating by the negative angle undoes the text's turn. For example, at 90°, a point 50px
        // straight below the centre maps to (50, 0), on the text's own right side.
        double rad = Math.toRadians(-mRotateAngle);
        float dx = x - layout_x;
        float dy = y - layout_y;
        return new float[]{(float) (dx * Math.cos(rad) - dy * Math.sin(rad)),
                (float) (dx * Math.sin(rad) + dy * Math.cos(rad))};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!hasText()) return false;
                float[] p = toTextSpace(x, y);
                float halfW = mTextView.getWidth() / 2f * mScale;
                float halfH = mTextView.getHeight() / 2f * mScale;
                // The handle is tested first with 1.5 times its radius, so a touch near the corner
                // turns the text even inside it.
                if (Math.hypot(p[0] - halfW, p[1] - halfH) <= mHandleRadius * 1.5f) {
                    mMode = MODE_ROTATE;
                } else if (Math.abs(p[0]) <= halfW && Math.abs(p[1]) <= halfH) {
                    mMode = MODE_MOVE;
                } else {
                    // Returning false hands a touch that misses both to the views below, and no
                    // further events of that gesture come here.
                    return false;
                }
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDownLayoutX = layout_x;
                mDownLayoutY = layout_y;
                isMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once passed in either axis it stays true until the next ACTION_DOWN.
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    isMoved = true;
                }
                if (mMode == MODE_MOVE) {
                    // The offset is taken from the down point each time, not added per move, so
                    // rounding does not build up.
                    layout_x = mDownLayoutX + Math.round(x - mDownX);
                    layout_y = mDownLayoutY + Math.round(y - mDownY);
                } else if (mMode == MODE_ROTATE) {
                    // Scale and angle follow the finger around the centre. For example, moving
                    // from (100, 0) to (0, 120) relative to the centre multiplies the scale by 1.2
                    // and adds 90°.
                    float lastDx = mLastX - layout_x, lastDy = mLastY - layout_y;
                    float dx = x - layout_x, dy = y - layout_y;
                    double lastLen = Math.hypot(lastDx, lastDy);
                    // A finger exactly on the centre gives zero length; the scale is then left
                    // unchanged to avoid dividing by zero.
                    if (lastLen > 0) {
                        mScale = Math.max(0.2f, (float) (mScale * Math.hypot(dx, dy) / lastLen));
                    }
                    // Crossing the ±180° line adds or removes a full turn, which draws the same.
                    mRotateAngle += (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(lastDy, lastDx));
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a move-mode touch that stayed within the slop counts as a click; a tap on
                // the handle does not.
                if (mMode == MODE_MOVE && !isMoved && mOnTextClickListener != null) {
                    mOnTextClickListener.onTextClick();
                }
                mMode = MODE_IDLE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_IDLE;
                return true;
        }
        // Pointer down and pointer up events fall through to View's handling.
        return super.onTouchEvent(event);
    }
}
