/*
 * Wires AccountFragment's layout to its five view fields and twelve click handlers. bind walks the
 * ids in a fixed order and reuses one local view variable. For each id it does a required lookup,
 * may cast and store the view in a target field, and may attach a debounced listener that forwards
 * to the fragment's method. Two views are both a field and a click target, and two plain
 * containers are stored as View without a cast. unbind clears exactly the fields that bind set.
 */
package com.pelnetor.car.fragment.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.view.AmountTextView;
import com.pelnetor.car.view.NumberCircle;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The saved-amount text is both a field and a click target, so the description names both; if
    // the id is missing, the lookup failure message cites them.
    view = finder.findRequiredView(source, R.id.account_amount_save_tv, "field 'mSaveTotalAmountTv' and method 'onSaveAmountItemClick'");
    target.mSaveTotalAmountTv = finder.castView(view, R.id.account_amount_save_tv, "field 'mSaveTotalAmountTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveAmountItemClick();
      }
    });
    // The order-count badge is field-only: AccountFragment toggles its visibility from the account
    // data, so no listener is attached.
    view = finder.findRequiredView(source, R.id.account_order_number_tv, "field 'mNumberCircle'");
    target.mNumberCircle = finder.castView(view, R.id.account_order_number_tv, "field 'mNumberCircle'");
    view = finder.findRequiredView(source, R.id.account_not_login_container, "field 'mNotLoginArea' and method 'onLoginAreaClick'");
    // The field is typed View, so the found view is stored directly with no cast.
    target.mNotLoginArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginAreaClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_has_login_container, "field 'mHasLoginArea'");
    target.mHasLoginArea = view;
    view = finder.findRequiredView(source, R.id.account_user_mobile, "field 'mMobileTv'");
    target.mMobileTv = finder.castView(view, R.id.account_user_mobile, "field 'mMobileTv'");
    // From here on each lookup is click-only: the view is used just to attach the listener and is
    // then overwritten by the next lookup.
    view = finder.findRequiredView(source, R.id.account_enter_oil_card, "method 'onOilCardClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOilCardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_enter_coupon, "method 'onCouponClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCouponClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_enter_car, "method 'onCarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCarClick();
      }
    });
    // These three order entries call separate handlers, and each handler opens the order screen on
    // a different page index.
    view = finder.findRequiredView(source, R.id.account_enter_order_oil, "method 'onOilOrderItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOilOrderItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_enter_order_violation, "method 'onViolationOrderItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViolationOrderItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_enter_order_rescue, "method 'onRescueOrderItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRescueOrderItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_item_question, "method 'onQuestionItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onQuestionItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_item_invite, "method 'onInviteItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_kefu_bt, "method 'onKefuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKefuItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_user_container, "method 'onUserProfileClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserProfileClick();
      }
    });
  }

  /**
   * Only the five stored fields are cleared; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mSaveTotalAmountTv = null;
    target.mNumberCircle = null;
    target.mNotLoginArea = null;
    target.mHasLoginArea = null;
    target.mMobileTv = null;
  }
}
