/*
 * Binds OilCardAddFragment's two card-number items and its company radio group, and routes the
 * submit button to onSubmitButtonClick. Every lookup is required, so a layout missing any id fails
 * at bind time. unbind clears the three fields but leaves the click listener on the button.
 */
package com.pelnetor.car.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class OilCardAddFragment$$ViewBinder<T extends OilCardAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oil_card_add_item_card, "field 'mCardItem'");
    target.mCardItem = finder.castView(view, R.id.oil_card_add_item_card, "field 'mCardItem'");
    view = finder.findRequiredView(source, R.id.oil_card_add_item_card_confirm, "field 'mCardConfirmItem'");
    target.mCardConfirmItem = finder.castView(view, R.id.oil_card_add_item_card_confirm, "field 'mCardConfirmItem'");
    view = finder.findRequiredView(source, R.id.oil_card_add_corp_rg, "field 'mCorpRg'");
    target.mCorpRg = finder.castView(view, R.id.oil_card_add_corp_rg, "field 'mCorpRg'");
    view = finder.findRequiredView(source, R.id.oil_card_add_submit_bt, "method 'onSubmitButtonClick'");
    // The debounced listener ignores quick repeated taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCardItem = null;
    target.mCardConfirmItem = null;
    target.mCorpRg = null;
  }
}
