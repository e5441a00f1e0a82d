/*
 * Binds BuyFragment's views and click handlers through ButterKnife. bind looks up each view id in
 * the source, casts it into the matching target field, and attaches debouncing click listeners
 * that call the fragment's handler methods. unbind clears those fields again, so bind must run
 * before any field is read and unbind after the views are no longer used.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

/**
 * The type parameter lets the same binder serve BuyFragment or a subclass, since it only touches
 * the package-visible fields and public handler methods.
 */
public class BuyFragment$$ViewBinder<T extends com.pelnetor.car.fragment.BuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent from the layout, so every id bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.buy_submit_bt, "field 'mSubmitBt' and method 'onSubmitButtonClick'");
    target.mSubmitBt = finder.castView(view, R.id.buy_submit_bt, "field 'mSubmitBt'");
    // The debouncing listener drops a click that lands while one just handled is still in flight,
    // so rapid double taps invoke onSubmitButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_origin_tv, "field 'mOriginTv'");
    target.mOriginTv = finder.castView(view, R.id.buy_origin_tv, "field 'mOriginTv'");
    view = finder.findRequiredView(source, R.id.buy_cutoff_tv, "field 'mCutoffTv'");
    target.mCutoffTv = finder.castView(view, R.id.buy_cutoff_tv, "field 'mCutoffTv'");
    view = finder.findRequiredView(source, R.id.buy_set_cut_rate, "field 'mDiscountTv' and method 'onRateClick'");
    target.mDiscountTv = finder.castView(view, R.id.buy_set_cut_rate, "field 'mDiscountTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_set_desc_tv, "field 'mIntroTv'");
    target.mIntroTv = finder.castView(view, R.id.buy_set_desc_tv, "field 'mIntroTv'");
    view = finder.findRequiredView(source, R.id.buy_monthly_title, "field 'mWheelTitleTv'");
    target.mWheelTitleTv = finder.castView(view, R.id.buy_monthly_title, "field 'mWheelTitleTv'");
    view = finder.findRequiredView(source, R.id.buy_monthly_wheel, "field 'mWheelView'");
    target.mWheelView = finder.castView(view, R.id.buy_monthly_wheel, "field 'mWheelView'");
    view = finder.findRequiredView(source, R.id.buy_item_oil_card, "field 'mOilCardItem' and method 'onOilCardItemClick'");
    target.mOilCardItem = finder.castView(view, R.id.buy_item_oil_card, "field 'mOilCardItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOilCardItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_item_coupon, "field 'mCouponItem' and method 'onCouponItemClick'");
    target.mCouponItem = finder.castView(view, R.id.buy_item_coupon, "field 'mCouponItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_item_invoice, "field 'mInvoiceItem'");
    target.mInvoiceItem = finder.castView(view, R.id.buy_item_invoice, "field 'mInvoiceItem'");
    view = finder.findRequiredView(source, R.id.buy_bottom_rl, "field 'mBottomRl'");
    target.mBottomRl = finder.castView(view, R.id.buy_bottom_rl, "field 'mBottomRl'");
    view = finder.findRequiredView(source, R.id.buy_slide, "field 'mTextSlideBar'");
    target.mTextSlideBar = finder.castView(view, R.id.buy_slide, "field 'mTextSlideBar'");
    // The description wrapper has only a click handler and no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.buy_set_desc_wrapper, "method 'onDescAreaClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDescAreaClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only view references are nulled; the click listeners set in bind stay on the views and still
    // hold the target.
    target.mSubmitBt = null;
    target.mOriginTv = null;
    target.mCutoffTv = null;
    target.mDiscountTv = null;
    target.mIntroTv = null;
    target.mWheelTitleTv = null;
    target.mWheelView = null;
    target.mOilCardItem = null;
    target.mCouponItem = null;
    target.mInvoiceItem = null;
    target.mBottomRl = null;
    target.mTextSlideBar = null;
  }
}
