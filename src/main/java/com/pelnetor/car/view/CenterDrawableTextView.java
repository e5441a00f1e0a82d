/*
 * A LinearLayout that wraps one TextView built from the same XML attributes and centres it. The
 * text and its compound drawables therefore sit together in the middle of the whole area instead
 * of the drawable staying at an edge.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CenterDrawableTextView extends LinearLayout{

    private TextView mTextView;

    public CenterDrawableTextView(Context context) {
        super(context);
        init(null);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if (attrs != null) {
            // The inner view is built from the outer view's attributes, so the text, drawables and
            // styling declared in XML apply to it.
            mTextView = new TextView(getContext(),attrs);
        } else {
            mTextView = new TextView(getContext());
        }
        // Those attributes also carry the outer view's background, padding and click settings,
        // which are removed from the inner view so they are not applied twice.
        mTextView.setBackgroundDrawable(null);
        mTextView.setPadding(0, 0, 0, 0);
        mTextView.setClickable(false);
        mTextView.setFocusable(false);
        this.setGravity(Gravity.CENTER);
        // Wrap content on both axes lets the centre gravity place the text and its drawables as
        // one block.
        LinearLayout.LayoutParams l = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(l);
        addView(mTextView);
    }




}
