/*
 * Extends the refresh-list binder. After the parent binds its own views, this binds the
 * exchange-code input and sends exchange button clicks to onExchangeButtonClick. unbind clears the
 * parent's fields and then the input field.
 */
package com.pelnetor.car.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class CouponListFragment$$ViewBinder<T extends CouponListFragment> extends RefreshListFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.coupon_exchange_excode_et, "field 'mExchangeCodeEt'");
    target.mExchangeCodeEt = finder.castView(view, R.id.coupon_exchange_excode_et, "field 'mExchangeCodeEt'");
    // The exchange button is looked up but not stored, since the fragment has no field for it.
    // Only its click listener is attached.
    view = finder.findRequiredView(source, R.id.coupon_exchange_bt, "method 'onExchangeButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchangeButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mExchangeCodeEt = null;
  }
}
