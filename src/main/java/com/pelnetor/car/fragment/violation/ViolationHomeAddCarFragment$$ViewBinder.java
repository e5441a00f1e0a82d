/*
 * Connects ViolationHomeAddCarFragment's views to its fields and its clicks to its handlers with
 * ButterKnife. bind looks up each required view by id in source and casts it into the matching
 * target field. For the top image, the location item and the search button, it also attaches a
 * DebouncingOnClickListener that calls the handler. unbind clears the same five fields, so the
 * fragment holds no views once its view is gone.
 */
package com.pelnetor.car.fragment.violation;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.CarNumInputItem;

public class ViolationHomeAddCarFragment$$ViewBinder<T extends ViolationHomeAddCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description when the id is absent from the layout, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.traffic_offence_top_img, "field 'mTopImageView' and method 'onTopImageClick'");
    target.mTopImageView = finder.castView(view, R.id.traffic_offence_top_img, "field 'mTopImageView'");
    // The debouncing listener drops clicks that arrive before the main thread has processed the
    // previous one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.traffic_offence_car_number_item, "field 'mCarNumItem'");
    target.mCarNumItem = finder.castView(view, R.id.traffic_offence_car_number_item, "field 'mCarNumItem'");
    view = finder.findRequiredView(source, R.id.traffic_offence_car_engine_id_item, "field 'mCarEngineIdItem'");
    target.mCarEngineIdItem = finder.castView(view, R.id.traffic_offence_car_engine_id_item, "field 'mCarEngineIdItem'");
    view = finder.findRequiredView(source, R.id.traffic_offence_car_id_item, "field 'mCarIdItem'");
    target.mCarIdItem = finder.castView(view, R.id.traffic_offence_car_id_item, "field 'mCarIdItem'");
    view = finder.findRequiredView(source, R.id.traffic_offence_location_item, "field 'mLocationItem' and method 'onLocationItemClick'");
    target.mLocationItem = finder.castView(view, R.id.traffic_offence_location_item, "field 'mLocationItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClick();
      }
    });
    // The search button only gets a listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.traffic_offence_car_search_btn, "method 'onSearchBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBtnClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners stay on the views, which are dropped together with
    // them.
    target.mTopImageView = null;
    target.mCarNumItem = null;
    target.mCarEngineIdItem = null;
    target.mCarIdItem = null;
    target.mLocationItem = null;
  }
}
