/*
 * Abstract selectable-list fragment that adds an "add" row and a data title above the list, using
 * the fragment_add_bar_list layout. After the base onViewCreated has run, the add row takes its
 * text from getAddItemTitle and the title takes its text from getDataTitle. A null or empty value
 * hides the matching view. Taps on the add row reach the subclass through onAddItemClick.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.SelectableListFragment;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.DividerView;

/**
 * 带有添加按钮和标题的碎片
 */
public abstract class ListWithAddFragment<I extends Info> extends SelectableListFragment<I> {

    @Bind(R.id.list_add_item)
    BaseListItem mAddItem;

    @Bind(R.id.list_data_title_tv)
    TextView mDataTitleTv;

    @Bind(R.id.list_data_title_divider)
    DividerView mDividerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_bar_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String addTitle = getAddItemTitle();
        if (TextUtils.isEmpty(addTitle)) {
            mAddItem.setVisibility(View.GONE);
        } else {
            mAddItem.setText(addTitle);
        }

        final String dataTitle = getDataTitle();
        // An empty title also hides the divider, so no lone line is left above the list.
        if (TextUtils.isEmpty(dataTitle)) {
            mDataTitleTv.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        } else {
            mDataTitleTv.setText(dataTitle);
        }
    }

    /**
     * The generated binder calls this from its click listener, so the subclass's implementation is
     * what runs on each tap.
     */
    @OnClick(R.id.list_add_item)
    public abstract void onAddItemClick();

    protected abstract String getAddItemTitle();

    protected abstract String getDataTitle();
}
