/*
 * Binds CarBrandSelectFragment's quick bar, the series panel views and the top brand view to its
 * fields, after the parent binder has bound the list fields. It also wires the close area's click
 * to closeSerial. unbind clears the same five fields after the parent clears its own.
 */
package com.pelnetor.car.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class CarBrandSelectFragment$$ViewBinder<T extends CarBrandSelectFragment> extends
    RefreshListFragment$$ViewBinder<T> {

  /**
   * findRequiredView fails when the id is missing from the layout, and the quoted text names the
   * field or method in the error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.car_brand_select_quick_bar, "field 'mQuickSectionBar'");
    target.mQuickSectionBar = finder.castView(view, R.id.car_brand_select_quick_bar, "field 'mQuickSectionBar'");
    view = finder.findRequiredView(source, R.id.car_brand_select_serial_container, "field 'mSerialContainer'");
    target.mSerialContainer = view;
    view = finder.findRequiredView(source, R.id.car_brand_select_serial_list_container, "field 'mSerialListContainer'");
    target.mSerialListContainer = view;
    view = finder.findRequiredView(source, R.id.car_brand_select_serial_list, "field 'mSerialList'");
    target.mSerialList = finder.castView(view, R.id.car_brand_select_serial_list, "field 'mSerialList'");
    view = finder.findRequiredView(source, R.id.car_brand_select_serial_brand_item, "field 'mSerialTopBrandView'");
    target.mSerialTopBrandView = finder.castView(view, R.id.car_brand_select_serial_brand_item, "field 'mSerialTopBrandView'");
    view = finder.findRequiredView(source, R.id.car_brand_select_serial_close_area, "method 'closeSerial'");
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not
    // start two close animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeSerial();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mQuickSectionBar = null;
    target.mSerialContainer = null;
    target.mSerialListContainer = null;
    target.mSerialList = null;
    target.mSerialTopBrandView = null;
  }
}
