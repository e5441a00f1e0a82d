/*
 * Binds the add item, data title text and divider of a ListWithAddFragment, after the parent
 * binder has bound its own views. The add item's click is routed to onAddItemClick. unbind calls
 * the parent first and then clears the same three fields.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class ListWithAddFragment$$ViewBinder<T extends ListWithAddFragment> extends RefreshListFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.list_add_item, "field 'mAddItem' and method 'onAddItemClick'");
        target.mAddItem = finder.castView(view, R.id.list_add_item, "field 'mAddItem'");
        // The debouncing listener drops a tap that arrives while an earlier one is still pending,
        // so onAddItemClick is not run twice by a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddItemClick();
            }
        });
        view = finder.findRequiredView(source, R.id.list_data_title_tv, "field 'mDataTitleTv'");
        target.mDataTitleTv = finder.castView(view, R.id.list_data_title_tv, "field 'mDataTitleTv'");
        view = finder.findRequiredView(source, R.id.list_data_title_divider, "field 'mDividerView'");
        target.mDividerView = finder.castView(view, R.id.list_data_title_divider, "field 'mDividerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mAddItem = null;
        target.mDataTitleTv = null;
        target.mDividerView = null;
    }
}
