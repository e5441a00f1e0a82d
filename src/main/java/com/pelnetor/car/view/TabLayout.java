/*
 * A checkable tab item showing an icon and a title from the main_tab_item layout; whenever its
 * checked state is refreshed, the icon switches between the unchecked and checked image and the
 * title between the hint and theme colours.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public class TabLayout extends CheckableRelativeLayout {
    @Bind(R.id.main_tab_item_iv)
    ImageView mIconIv;
    @Bind(R.id.main_tab_item_tv)
    TextView mTitleTv;
    private int[] mImageResources;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_tab_item;
    }

    @Override
    protected void refreshItemStatus() {
        super.refreshItemStatus();
        // Index 1 is the checked image and index 0 the unchecked one, so setImageResources must
        // have been given at least two ids before any refresh.
        mIconIv.setImageResource(getImageResources()[isChecked() ? 1 : 0]);
        mTitleTv.setTextColor(getResources().getColor(isChecked() ? R.color.theme_color : R.color.text_color_hint));
    }

    public int[] getImageResources() {
        return mImageResources;
    }

    public void setImageResources(int[] imageResources) {
        mImageResources = imageResources;
        mIconIv.setImageResource(mImageResources[0]);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }
}
