/*
 * Binds the seven TextViews of a rescue order row to RescueOrderListViewHolder fields: package,
 * car, price, order date, status, refund amount and expiry time. Each one is found by its resource
 * id and cast to the field's type. Unbind sets all seven fields back to null.
 */
package com.pelnetor.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class RescueOrderListAdapter$RescueOrderListViewHolder$$ViewBinder<T extends RescueOrderListAdapter.RescueOrderListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All seven views are required, so a row layout missing any id stops binding with an error
   * naming that field; the refund view must exist even though the adapter often hides it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rescue_order_item_content_pack_tv, "field 'packTv'");
    target.packTv = finder.castView(view, R.id.rescue_order_item_content_pack_tv, "field 'packTv'");
    view = finder.findRequiredView(source, R.id.rescue_order_item_content_car_tv, "field 'carTv'");
    target.carTv = finder.castView(view, R.id.rescue_order_item_content_car_tv, "field 'carTv'");
    view = finder.findRequiredView(source, R.id.rescue_order_item_content_price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.rescue_order_item_content_price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.rescue_order_item_content_order_date_tv, "field 'orderDateTv'");
    target.orderDateTv = finder.castView(view, R.id.rescue_order_item_content_order_date_tv, "field 'orderDateTv'");
    view = finder.findRequiredView(source, R.id.rescue_order_item_status_tv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.rescue_order_item_status_tv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.rescue_order_item_refund_amount_tv, "field 'refundTv'");
    target.refundTv = finder.castView(view, R.id.rescue_order_item_refund_amount_tv, "field 'refundTv'");
    view = finder.findRequiredView(source, R.id.rescue_order_item_expired_tv, "field 'expiredTimeTv'");
    target.expiredTimeTv = finder.castView(view, R.id.rescue_order_item_expired_tv, "field 'expiredTimeTv'");
  }

  /**
   * Clearing every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.packTv = null;
    target.carTv = null;
    target.priceTv = null;
    target.orderDateTv = null;
    target.statusTv = null;
    target.refundTv = null;
    target.expiredTimeTv = null;
  }
}
