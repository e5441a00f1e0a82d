/*
 * A list item whose description is restyled to look like a centred title: it takes the title's
 * current colour and the title text size, and is centred both inside its wrapper and within its
 * own text.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.pelnetor.car.R;

public class TextCenterItem extends BaseListItem {
    public TextCenterItem(Context context) {
        super(context);
    }

    public TextCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Runs after super.init, which must already have created the title and description views
        // used here.
        mDescTv.setTextColor(mTitleTv.getCurrentTextColor());
        mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_title));
        mDescWrapper.setGravity(Gravity.CENTER);
        mDescTv.setGravity(Gravity.CENTER);
    }
}
