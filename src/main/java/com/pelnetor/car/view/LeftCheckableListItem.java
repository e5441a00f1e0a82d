/*
 * Checkable list row whose icon follows its checked state, shown as a checked or unchecked
 * checkbox drawable.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnetor.car.R;

public class LeftCheckableListItem extends CheckableListItem {

    public LeftCheckableListItem(Context context) {
        super(context);
    }

    public LeftCheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftCheckableListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void refreshCheckedStatus() {
        // Picks the drawable from isChecked() on every call, so the icon matches the state at the
        // time of the call.
        setIcon(getResources().getDrawable(isChecked() ? R.drawable.checkbox_checked :
                R.drawable.checkbox_normal));
    }

}
