/*
 * Looks up the brand image, the name and the bottom divider of a CarBrandItemView as required
 * views and casts each to its field type. A layout missing any of these ids makes bind fail,
 * naming that field. Unbind nulls all three.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class CarBrandItemView$$ViewBinder<T extends CarBrandItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_brand_item_brand_iv, "field 'mBrandIv'");
    target.mBrandIv = finder.castView(view, R.id.car_brand_item_brand_iv, "field 'mBrandIv'");
    view = finder.findRequiredView(source, R.id.car_brand_item_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.car_brand_item_name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.car_brand_item_divider, "field 'mBottomDivider'");
    target.mBottomDivider = finder.castView(view, R.id.car_brand_item_divider, "field 'mBottomDivider'");
  }

  @Override public void unbind(T target) {
    target.mBrandIv = null;
    target.mNameTv = null;
    target.mBottomDivider = null;
  }
}
