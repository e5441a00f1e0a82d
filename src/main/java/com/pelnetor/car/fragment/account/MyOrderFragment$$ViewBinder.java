/*
 * Binds MyOrderFragment's tab strip and view pager fields from its layout, and both views are
 * required. unbind sets both fields to null so the fragment drops its view references.
 */
package com.pelnetor.car.fragment.account;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;
import com.pelnetor.car.view.PagerSlidingTabStrip;

public class MyOrderFragment$$ViewBinder<T extends MyOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_order_strip, "field 'mStrip'");
    // castView casts the found view to the field's declared type and names the field in the error
    // if the cast fails.
    target.mStrip = finder.castView(view, R.id.my_order_strip, "field 'mStrip'");
    view = finder.findRequiredView(source, R.id.my_order_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.my_order_pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mStrip = null;
    target.mPager = null;
  }
}
