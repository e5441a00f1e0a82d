/*
 * Binds the car serial holder's nameTv and dividerView to the row's views by id, failing with the
 * field name when either view is missing, and casts each view to the field's declared type. On
 * unbind both fields are nulled, so the holder drops its view references.
 */
package com.pelnetor.car.adapter.base;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

// Generated code from Butter Knife. Do not modify!
public class CarSerialAdapter$CarSerialViewHolder$$ViewBinder<T extends CarSerialAdapter.CarSerialViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_car_serial_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.item_car_serial_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.item_car_serial_divider, "field 'dividerView'");
    target.dividerView = finder.castView(view, R.id.item_car_serial_divider, "field 'dividerView'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.dividerView = null;
  }
}
