/*
 * Binds the rescue order fragment's views after the refresh-list base binder has run. It stores
 * the phone text view in mTelTv and sends debounced clicks on the phone area to onTelAreaClick.
 * unbind releases mTelTv after the base unbind; the phone area itself is kept in no field.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class RescueOrderFragment$$ViewBinder<T extends RescueOrderFragment> extends RefreshListFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rescue_tel_text_tv, "field 'mTelTv'");
    target.mTelTv = finder.castView(view, R.id.rescue_tel_text_tv, "field 'mTelTv'");
    view = finder.findRequiredView(source, R.id.rescue_tel_area, "method 'onTelAreaClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelAreaClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mTelTv = null;
  }
}
