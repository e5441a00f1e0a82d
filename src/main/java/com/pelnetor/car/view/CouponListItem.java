/*
 * A checkable coupon row that inflates its layout, binds the amount badge and three text views,
 * and recolors them from its enabled and checked state. setEnableSelection, setEnabled and
 * setChecked all end in refreshItemStatus, which picks highlighted or gray colors.
 * onCreateDrawableState adds a checked or disabled entry for the background drawable.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class CouponListItem extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private static final int[] DISABLE_STATE_SET = {
            -android.R.attr.state_enabled
    };

    private boolean mChecked;

    private boolean mEnableSelection;

    @Bind(R.id.coupon_item_amount_view)
    CouponItemAmountView mCouponItemAmountView;

    @Bind(R.id.coupon_item_title_tv)
    TextView mCouponItemTitleTv;

    @Bind(R.id.coupon_item_expire_tv)
    TextView mCouponItemExpireTv;

    @Bind(R.id.coupon_item_desc_tv)
    TextView mCouponItemDescTv;

    private int mCheckedColor;

    private int mGrayColor;

    public CouponListItem(Context context) {
        super(context);
        init();
    }

    public CouponListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon_item_view, this, true);
        ButterKnife.bind(this, this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.coupon_item_min_height));
        setBackgroundResource(R.drawable.coupon_item_bg_back);

        mCheckedColor = getResources().getColor(R.color.text_color_hint);
        mGrayColor = getResources().getColor(R.color.coupon_amount_gray);
    }

    public void setEnableSelection(boolean enableSelection) {
        mEnableSelection = enableSelection;
        // setEnabled runs first so that isEnabled() already holds the new flag when
        // refreshItemStatus picks colors. Turning selection off also disables the row.
        setEnabled(mEnableSelection);
        refreshItemStatus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshItemStatus();
    }

    private void refreshItemStatus() {
        // The row is gray when selection is on and it is unchecked, or when it is disabled;
        // otherwise it is colored. So only a checked row with selection on, or an enabled row with
        // selection off, is colored.
        boolean colored = mEnableSelection && !mChecked || !isEnabled() ? false : true;

        mCouponItemAmountView.setHighlight(colored);

        // Colored rows take the hint text color stored in mCheckedColor; gray rows take the coupon
        // gray.
        int validTextColor = colored ? mCheckedColor : mGrayColor;

        mCouponItemTitleTv.setTextColor(validTextColor);

        mCouponItemExpireTv.setTextColor(validTextColor);

        mCouponItemDescTv.setTextColor(validTextColor);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so repeated calls skip the state and color refresh.
        if (mChecked != checked) {
            mChecked = checked;

            refreshDrawableState();

            refreshItemStatus();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        // One extra slot is reserved for the single state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        // Selection being off takes priority: the disabled entry is added even when the row is
        // checked. The checked entry is added only while selection is on.
        if (!mEnableSelection) {
            mergeDrawableStates(drawableState, DISABLE_STATE_SET);
        } else if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }
}
