/*
 * Wires the five TextView fields of the violation order row holder to the views in its inflated
 * row, and clears them again on unbind. Each id is looked up with findRequiredView, which reports
 * the quoted field name if the view is absent, and is then cast to the field's declared type.
 */
package com.pelnetor.car.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

// Generated code from Butter Knife. Do not modify!
public class ViolationOrderListAdapter$ViolationOrderListViewHolder$$ViewBinder<T extends ViolationOrderListAdapter.ViolationOrderListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind in the BaseViewHolder constructor, with the row view as
   * source, so every field is set before bindData first runs on the holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.violation_order_item_content_car_tv, "field 'carTv'");
    target.carTv = finder.castView(view, R.id.violation_order_item_content_car_tv, "field 'carTv'");
    view = finder.findRequiredView(source, R.id.violation_order_item_content_price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.violation_order_item_content_price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.violation_order_item_content_order_date_tv, "field 'orderDateTv'");
    target.orderDateTv = finder.castView(view, R.id.violation_order_item_content_order_date_tv, "field 'orderDateTv'");
    view = finder.findRequiredView(source, R.id.violation_order_item_status_tv, "field 'orderStatusTextTv'");
    target.orderStatusTextTv = finder.castView(view, R.id.violation_order_item_status_tv, "field 'orderStatusTextTv'");
    view = finder.findRequiredView(source, R.id.violation_order_item_content_refund_amount_tv, "field 'refundAmountTv'");
    target.refundAmountTv = finder.castView(view, R.id.violation_order_item_content_refund_amount_tv, "field 'refundAmountTv'");
  }

  /**
   * Afterwards the holder keeps no view references, and bindData would hit null fields until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.carTv = null;
    target.priceTv = null;
    target.orderDateTv = null;
    target.orderStatusTextTv = null;
    target.refundAmountTv = null;
  }
}
