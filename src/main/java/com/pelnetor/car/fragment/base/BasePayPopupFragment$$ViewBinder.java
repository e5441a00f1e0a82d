/*
 * Connects a BasePayPopupFragment to its layout: once the parent binder has wired the close and
 * background views, it looks up the three info rows, the submit button and the two channel rows by
 * id and stores them in the target's fields. Submit clicks are routed to onSubmitButtonClick, and
 * unbind clears the same fields.
 */
package com.pelnetor.car.fragment.base;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.view.PayChannelItem;
import com.pelnetor.car.view.PayInfoItem;

public class BasePayPopupFragment$$ViewBinder<T extends BasePayPopupFragment> extends PopupFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the inherited close-button field and its click handlers
    // are in place before the pay views; unbind also calls super first.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.pay_info_item_0, "field 'mInfoItem0'");
    target.mInfoItem0 = finder.castView(view, R.id.pay_info_item_0, "field 'mInfoItem0'");
    view = finder.findRequiredView(source, R.id.pay_info_item_1, "field 'mInfoItem1'");
    target.mInfoItem1 = finder.castView(view, R.id.pay_info_item_1, "field 'mInfoItem1'");
    view = finder.findRequiredView(source, R.id.pay_info_item_2, "field 'mInfoItem2'");
    target.mInfoItem2 = finder.castView(view, R.id.pay_info_item_2, "field 'mInfoItem2'");
    // findRequiredView fails with this description if the id is missing from the inflated layout,
    // so every view bound here must exist in the pay popup layout.
    view = finder.findRequiredView(source, R.id.pay_popup_submit_bt, "field 'mSubmitButton' and method 'onSubmitButtonClick'");
    target.mSubmitButton = finder.castView(view, R.id.pay_popup_submit_bt, "field 'mSubmitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSubmitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_platform_epay_item, "field 'mPayItem1'");
    target.mPayItem1 = finder.castView(view, R.id.pay_platform_epay_item, "field 'mPayItem1'");
    view = finder.findRequiredView(source, R.id.pay_platform_alipay_item, "field 'mPayItem2'");
    target.mPayItem2 = finder.castView(view, R.id.pay_platform_alipay_item, "field 'mPayItem2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mInfoItem0 = null;
    target.mInfoItem1 = null;
    target.mInfoItem2 = null;
    target.mSubmitButton = null;
    target.mPayItem1 = null;
    target.mPayItem2 = null;
  }
}
