/*
 * Replaces a text run with the same glyphs painted through a horizontal gradient. getSize measures
 * the run and keeps its width, and draw spreads a LinearGradient across exactly that width. Layout
 * calls getSize before draw, so draw relies on the width from the latest measure.
 */
package com.velmerix.mycamera.imageedit.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text with a left-to-right gradient from startColor to endColor.
 */
public class LinearGradientFontSpan extends ReplacementSpan {
    private int startColor;
    private int endColor;
    /**
     * Width in pixels of the last measured run, shared between getSize and draw. One span object
     * used on runs of different lengths spreads each gradient by whichever width was measured
     * last.
     */
    private int mSize;

    public LinearGradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mSize = Math.round(paint.measureText(text, start, end));
        if (fm != null) {
            // Filling fm with the paint's own metrics keeps the line height the same as for plain
            // text.
            paint.getFontMetricsInt(fm);
        }
        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        // The paint is shared with the rest of the line, so its previous shader is put back after
        // drawing.
        Shader old = paint.getShader();
        // Example: with x = 10 and a 90 px run, the gradient spans 10 to 100, and CLAMP holds the
        // end colours beyond that.
        paint.setShader(new LinearGradient(x, 0, x + mSize, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, x, y, paint);
        paint.setShader(old);
    }
}
