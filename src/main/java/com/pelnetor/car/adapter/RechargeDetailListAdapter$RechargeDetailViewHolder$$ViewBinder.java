/*
 * Looks up the amount and date TextViews of a recharge-detail row by their ids and stores them in
 * the holder's amountTv and dateTv fields. On unbind, both fields are set to null so the holder no
 * longer refers to the row's views.
 */
package com.pelnetor.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class RechargeDetailListAdapter$RechargeDetailViewHolder$$ViewBinder<T extends RechargeDetailListAdapter.RechargeDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without either id fails at bind time with a message
    // that names the missing field.
    view = finder.findRequiredView(source, R.id.item_recharge_detail_amount, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.item_recharge_detail_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.item_recharge_detail_date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.item_recharge_detail_date, "field 'dateTv'");
  }

  @Override public void unbind(T target) {
    target.amountTv = null;
    target.dateTv = null;
  }
}
