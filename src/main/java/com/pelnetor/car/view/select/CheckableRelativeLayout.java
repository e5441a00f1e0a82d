/*
 * Provides a base for checkable list rows built from a layout resource. The constructors inflate
 * the subclass's getLayoutRes into this view and bind its ButterKnife fields. Checked state and
 * the selection-enabled flag together decide mHighlight, which setChecked and setEnableSelection
 * refresh. Because inflation runs from the super constructor, getLayoutRes must not depend on
 * subclass fields.
 */
package com.pelnetor.car.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Checkable row that inflates its subclass's layout and binds the subclass's fields.
 */
public abstract class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;

    /**
     * Highlighted is true whenever selection is off, and only for checked rows when it is on.
     */
    protected boolean mHighlight;

    protected boolean mEnableSelection;

    public CheckableRelativeLayout(Context context) {
        super(context);
        init(null);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected abstract int getLayoutRes();

    /**
     * Does not refresh the item status: subclasses may need data set first.
     */
    protected void init(AttributeSet attrs) {
        // Attaching to this view puts the inflated children directly inside the layout before
        // binding looks them up.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);
    }

    public void setEnableSelection(boolean enableSelection) {
        mEnableSelection = enableSelection;
        refreshItemStatus();
    }

    protected void refreshItemStatus() {
        // For example, with selection enabled and the row unchecked, highlight is false. With
        // selection disabled it is always true.
        mHighlight = !mEnableSelection || isChecked();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshDrawableState();
        refreshItemStatus();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot so that state_checked can be merged into the drawable state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
