/*
 * Shows the same checkable row as its parent, but with the left icon enlarged to a fixed 36dp
 * square.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A checkable row with a larger left image, such as a payment channel logo.
 */
public class ImageListItem extends CheckableListItem {

    public ImageListItem(Context context) {
        super(context);
    }

    public ImageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // mIconIv comes from the parent row, so it must exist once super.init has run.
        ViewGroup.LayoutParams lp = mIconIv.getLayoutParams();
        // Converts dp to pixels and truncates the result. For example, density 2.0 gives 72 px for
        // both width and height.
        lp.width = lp.height = (int) (36 * getResources().getDisplayMetrics().density);
        mIconIv.setLayoutParams(lp);
    }
}
