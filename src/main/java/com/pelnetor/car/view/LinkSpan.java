/*
 * Abstract clickable text span that draws its text in a fixed colour, with underline on or off;
 * subclasses supply onClick.
 */
package com.pelnetor.car.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {

    private int mColor;
    private boolean mHasUnderline;

    public LinkSpan(int color, boolean hasUnderline) {
        mColor = color;
        mHasUnderline = hasUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline that the base span would otherwise apply.
        ds.setColor(mColor);
        ds.setUnderlineText(mHasUnderline);
    }

}
