/*
 * Draws single-line text on a Canvas, vertically centred on a y value and aligned left, right or
 * centre. Each method sets the alignment it needs, draws at a baseline from getBaseline, and then
 * restores the Paint's previous alignment.
 */
package com.pelnetor.car.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class DrawUtils {

    /**
     * Left-aligned text starting at startX, vertically centred on centerY.
     */
    public static void drawCenterVerticalText(String text, float startX, float centerY, Canvas canvas, Paint paint) {
        // The alignment is saved and restored so that a shared Paint keeps the alignment its
        // caller set.
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, startX, getBaseline(centerY, paint), paint);
        paint.setTextAlign(align);
    }

    /**
     * Right-aligned text ending at endX, vertically centred on centerY.
     */
    public static void drawCenterVerticalTextRevrsed(String text, float endX, float centerY, Canvas canvas, Paint paint) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, endX, getBaseline(centerY, paint), paint);
        paint.setTextAlign(align);
    }

    /**
     * Text centred in the rect both ways.
     */
    public static void drawCenterText(String text, RectF rect, Canvas canvas, Paint paint) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), getBaseline(rect.centerY(), paint), paint);
        paint.setTextAlign(align);
    }

    private static float getBaseline(float centerY, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent is positive, so their mean is the offset of the glyph
        // box's centre from the baseline. For example, ascent -30 and descent 10 give -10, so the
        // baseline sits at centerY + 10.
        return centerY - (fm.ascent + fm.descent) / 2;
    }
}
