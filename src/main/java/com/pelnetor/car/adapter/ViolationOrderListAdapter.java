/*
 * Shows violation orders as list rows, each filled from one ViolationOrderItemInfo.
 * BaseListAdapter handles storage and recycling, calling createItemView and createViewHolder only
 * for a new row and bindData for every row shown.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.BaseOrderItemInfo;
import com.pelnetor.car.model.violation.ViolationOrderItemInfo;
import com.pelnetor.car.utils.MoneyUtils;

public class ViolationOrderListAdapter extends BaseListAdapter<ViolationOrderListAdapter.ViolationOrderListViewHolder, ViolationOrderItemInfo> {

    public ViolationOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        // With a null root, the layout parameters of the layout's root are not applied, so the row
        // takes whatever parameters the list gives it.
        return inflater.inflate(R.layout.layout_violation_order_item, null);
    }

    @Override
    protected ViolationOrderListViewHolder createViewHolder(View convertView, int position, int viewType) {
        // The holder constructor binds the fields and stores the holder as the view's tag, which
        // getView reads back when this view is recycled.
        return new ViolationOrderListViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, ViolationOrderItemInfo item, ViolationOrderListViewHolder viewHolder) {
        // Each text formats a string resource with one value, and amounts pass through
        // MoneyUtils.formatPlainMoney first.
        viewHolder.carTv.setText(String.format(mContext.getString(R.string.violation_car_text), item.getCarNumber()));
        viewHolder.priceTv.setText(String.format(mContext.getString(R.string.violation_price_text), MoneyUtils.formatPlainMoney(item.getPayAmount())));
        viewHolder.orderDateTv.setText(String.format(mContext.getString(R.string.violation_order_date_text), item.getPayTime()));
        // Status text and refund amount appear only for full or partial refunds. The else branch
        // must hide them explicitly, because a recycled row may still show them from an earlier
        // refunded order.
        if (item.getStatus() == BaseOrderItemInfo.STATUS_REFUND || item.getStatus() == BaseOrderItemInfo.STATUS_PART_REFUND) {
            viewHolder.orderStatusTextTv.setVisibility(View.VISIBLE);
            viewHolder.orderStatusTextTv.setText(item.getStatusText());
            viewHolder.refundAmountTv.setVisibility(View.VISIBLE);
            viewHolder.refundAmountTv.setText(String.format(mContext.getString(R.string.violation_refund_amount_text), MoneyUtils.formatPlainMoney(item.getRefundAmount())));
        } else {
            viewHolder.orderStatusTextTv.setVisibility(View.GONE);
            viewHolder.refundAmountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only defers to the base count, which is 0 until data is set.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    class ViolationOrderListViewHolder extends BaseViewHolder<View> {

        @Bind(R.id.violation_order_item_content_car_tv)
        TextView carTv;
        @Bind(R.id.violation_order_item_content_price_tv)
        TextView priceTv;
        @Bind(R.id.violation_order_item_content_order_date_tv)
        TextView orderDateTv;
        @Bind(R.id.violation_order_item_status_tv)
        TextView orderStatusTextTv;
        @Bind(R.id.violation_order_item_content_refund_amount_tv)
        TextView refundAmountTv;

        public ViolationOrderListViewHolder(View view) {
            super(view);
        }
    }
}
