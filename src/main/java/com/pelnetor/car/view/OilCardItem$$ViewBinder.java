/*
 * Binds the six child views that OilCardItem declares with @Bind from a source object into the
 * item's package-visible fields, and releases them again. bind resolves each id with
 * findRequiredView and then castView to the field's declared type, so a missing view or one of the
 * wrong type fails with the quoted field description in the error; unbind clears the same six
 * fields.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class OilCardItem$$ViewBinder<T extends OilCardItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with its cast and assignment, and the description string names the
   * target field so a failing layout id can be traced to its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oil_card_item_divider, "field 'mDividerView'");
    target.mDividerView = finder.castView(view, R.id.oil_card_item_divider, "field 'mDividerView'");
    view = finder.findRequiredView(source, R.id.oil_card_item_mark_iv, "field 'mMarkIv'");
    target.mMarkIv = finder.castView(view, R.id.oil_card_item_mark_iv, "field 'mMarkIv'");
    view = finder.findRequiredView(source, R.id.oil_card_item_logo_iv, "field 'mLogoIv'");
    target.mLogoIv = finder.castView(view, R.id.oil_card_item_logo_iv, "field 'mLogoIv'");
    view = finder.findRequiredView(source, R.id.oil_card_item_no_tv, "field 'mCardNoTv'");
    target.mCardNoTv = finder.castView(view, R.id.oil_card_item_no_tv, "field 'mCardNoTv'");
    view = finder.findRequiredView(source, R.id.oil_card_item_remain_repay_title_tv, "field 'mNeedRepayAmountTitleTv'");
    target.mNeedRepayAmountTitleTv = finder.castView(view, R.id.oil_card_item_remain_repay_title_tv, "field 'mNeedRepayAmountTitleTv'");
    view = finder.findRequiredView(source, R.id.oil_card_item_remain_repay_amount_tv, "field 'mNeedRepayAmountTv'");
    target.mNeedRepayAmountTv = finder.castView(view, R.id.oil_card_item_remain_repay_amount_tv, "field 'mNeedRepayAmountTv'");
  }

  /**
   * Nulls exactly the fields set in bind so the target stops holding references to its child
   * views.
   */
  @Override public void unbind(T target) {
    target.mDividerView = null;
    target.mMarkIv = null;
    target.mLogoIv = null;
    target.mCardNoTv = null;
    target.mNeedRepayAmountTitleTv = null;
    target.mNeedRepayAmountTv = null;
  }
}
