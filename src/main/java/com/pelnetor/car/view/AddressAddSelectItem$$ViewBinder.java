/*
 * Binds the three address selector text views of an AddressAddSelectItem after the base item's
 * bindings. Each lookup is optional, so a layout without one of these ids leaves that field null
 * instead of failing.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class AddressAddSelectItem$$ViewBinder<T extends AddressAddSelectItem> extends BaseListItem$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.address_select_tv_0, null);
    target.mTv0 = finder.castView(view, R.id.address_select_tv_0, "field 'mTv0'");
    view = finder.findOptionalView(source, R.id.address_select_tv_1, null);
    target.mTv1 = finder.castView(view, R.id.address_select_tv_1, "field 'mTv1'");
    view = finder.findOptionalView(source, R.id.address_select_tv_2, null);
    target.mTv2 = finder.castView(view, R.id.address_select_tv_2, "field 'mTv2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The fields are cleared after the base unbind, so the item no longer holds the selector
    // views.
    target.mTv0 = null;
    target.mTv1 = null;
    target.mTv2 = null;
  }
}
