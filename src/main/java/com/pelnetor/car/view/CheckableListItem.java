/*
 * Shows a list row that flips a checked flag each time it is clicked, and draws a checked or
 * unchecked checkbox as its right icon. Every change goes through setChecked(checked, notify).
 * That method stores the flag, rebuilds the drawable state so state_checked selectors follow it,
 * swaps the icon and, if asked, calls the listener. The plain Checkable setChecked and toggle
 * always notify.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.pelnetor.car.R;

/**
 * A row that toggles when tapped; the default indicator is a checkbox icon on the right.
 */
public class CheckableListItem extends BaseListItem implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableListItem(Context context) {
        super(context);
    }

    public CheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Clickable is needed so that taps reach performClick and toggle the row.
        setClickable(true);
        refreshCheckedStatus();
    }

    /**
     * A disabled row gets no click, so it does not toggle.
     */
    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any OnClickListener already sees the new
        // checked state.
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * The listener is told on every call with notify, even when the state stays the same.
     */
    public void setChecked(boolean checked, boolean notify) {
        mChecked = checked;
        // This step makes onCreateDrawableState run again, so background selectors pick up
        // state_checked.
        refreshDrawableState();
        refreshCheckedStatus();
        if (notify && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChangeListener(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    protected void refreshCheckedStatus() {
        setRightIcon(mChecked ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(CheckableListItem item, boolean checked);
    }
}
