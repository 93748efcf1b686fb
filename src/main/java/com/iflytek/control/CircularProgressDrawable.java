/*
 * Draws a ring-shaped progress indicator: a full circle in the background colour, with an arc over
 * it that starts at the top and sweeps progress times 360 degrees. Builder collects the stroke
 * width and colours, and the constructor configures both stroke paints from it once. setProgress
 * stores the value and asks for a redraw.
 */
package com.iflytek.control;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆环进度：背景色画整圆，进度色从顶部顺时针画出progress（0~1）的圆弧
 */
public class CircularProgressDrawable extends Drawable {

    /**
     * Public mutable fields, read once by the constructor; unset colours stay 0, which is fully
     * transparent.
     */
    public static class Builder {
        /**
         * Stroke width in pixels, given to both paints; 4 unless changed.
         */
        public int strokeWidth = 4;
        public int backgroundColor;
        public int progressColor;

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int strokeWidth;
    /**
     * Fraction of the ring to fill, not clamped here; a value of 1 or more draws the whole ring.
     */
    private float progress;

    CircularProgressDrawable(Builder builder) {
        strokeWidth = builder.strokeWidth;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(builder.backgroundColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(builder.progressColor);
    }

    /** 由属性动画"progress"调用 */
    public void setProgress(float progress) {
        this.progress = progress;
        // Asks the drawable's callback to redraw, so each animation step repaints.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Insetting the oval by half the stroke keeps the stroke inside the bounds: a stroke of 4
        // on bounds 0..100 gives an oval from 2 to 98, whose stroke covers 0..100.
        float half = strokeWidth / 2f;
        oval.set(b.left + half, b.top + half, b.right - half, b.bottom - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // Starts at -90 degrees, the top; progress 0.25 sweeps 90 degrees clockwise to the right
        // edge.
        canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring leaves the rest of its bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
