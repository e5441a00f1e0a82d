/*
 * A list item that keeps the base item's setup, then gives its description text its own background
 * drawable and padding.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnetor.car.R;

public class AccountInviteItem extends BaseListItem {
    public AccountInviteItem(Context context) {
        super(context);
    }

    public AccountInviteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountInviteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        int tinyPadding = (int) getResources().getDimension(R.dimen.base_space_tiny);
        mDescTv.setBackgroundResource(R.drawable.account_invite_desc_bg);
        // The horizontal padding is four times the vertical padding. For example, a tiny space of
        // 4 gives 16 on the left and right and 4 on the top and bottom.
        mDescTv.setPadding(tinyPadding*4,tinyPadding,tinyPadding*4,tinyPadding);
    }
}
