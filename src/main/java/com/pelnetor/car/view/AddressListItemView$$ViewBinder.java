/*
 * Binds the six child views of an AddressListItemView by id and clears them on unbind. Every view
 * here is required, unlike the optional lookups in the base-item binders. A layout missing any of
 * these ids therefore makes bind fail, and the error names the quoted field. The left bar is kept
 * as a plain View, and the others are cast to their field types.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class AddressListItemView$$ViewBinder<T extends AddressListItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_item_left_bar, "field 'mLeftBar'");
    target.mLeftBar = view;
    view = finder.findRequiredView(source, R.id.address_item_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.address_item_name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.address_item_mobile_tv, "field 'mMobileTv'");
    target.mMobileTv = finder.castView(view, R.id.address_item_mobile_tv, "field 'mMobileTv'");
    view = finder.findRequiredView(source, R.id.address_item_address_tv, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.address_item_address_tv, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.address_list_item_right_icon, "field 'mRightIcon'");
    target.mRightIcon = finder.castView(view, R.id.address_list_item_right_icon, "field 'mRightIcon'");
    view = finder.findRequiredView(source, R.id.address_item_default_tv, "field 'mDefaultTv'");
    target.mDefaultTv = finder.castView(view, R.id.address_item_default_tv, "field 'mDefaultTv'");
  }

  /**
   * Nulls each field so the row stops referring to its views once unbound.
   */
  @Override public void unbind(T target) {
    target.mLeftBar = null;
    target.mNameTv = null;
    target.mMobileTv = null;
    target.mAddressTv = null;
    target.mRightIcon = null;
    target.mDefaultTv = null;
  }
}
