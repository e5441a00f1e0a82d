/*
 * Binds the car number text view of a CarListItem as a required view, so bind fails if the layout
 * lacks its id. Unbind clears the field.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class CarListItem$$ViewBinder<T extends CarListItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_list_item_car_num, "field 'mNumberTv'");
    target.mNumberTv = finder.castView(view, R.id.car_list_item_car_num, "field 'mNumberTv'");
  }

  @Override public void unbind(T target) {
    target.mNumberTv = null;
  }
}
