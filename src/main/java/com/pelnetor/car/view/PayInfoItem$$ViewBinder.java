/*
 * Binds PayInfoItem's title and content TextViews by id. Both are required, so the bind fails with
 * the quoted field name if either is missing from the inflated layout. unbind sets both fields
 * back to null.
 */
package com.pelnetor.car.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class PayInfoItem$$ViewBinder<T extends PayInfoItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pay_info_item_title_tv, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.pay_info_item_title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.pay_info_item_content_tv, "field 'mContentTv'");
        target.mContentTv = finder.castView(view, R.id.pay_info_item_content_tv, "field 'mContentTv'");
    }

    @Override 
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mContentTv = null;
    }
}
