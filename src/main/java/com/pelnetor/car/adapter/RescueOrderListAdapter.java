/*
 * Turns RescueOrderItemInfo orders into rows of the layout_rescue_order_item layout. Each field is
 * written through a string resource template or an inline label format. Bind order does not matter
 * except for the refund line: it is shown with its amount only for refunded orders and hidden
 * otherwise.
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
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.utils.MoneyUtils;

public class RescueOrderListAdapter extends BaseListAdapter<RescueOrderListAdapter.RescueOrderListViewHolder, RescueOrderItemInfo> {

    public RescueOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, int position, int viewType) {
        return layoutInflater.inflate(R.layout.layout_rescue_order_item, null);
    }

    @Override
    protected RescueOrderListViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new RescueOrderListViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, RescueOrderItemInfo data, RescueOrderListViewHolder viewHolder) {
        // Each rescue_*_text resource is used as a format string and must take exactly one string
        // argument, given here as the package name, car number, formatted pay amount and pay time.
        viewHolder.packTv.setText(String.format(mContext.getString(R.string.rescue_pack_text), data.getGoodsName()));
        viewHolder.carTv.setText(String.format(mContext.getString(R.string.rescue_car_text), data.getCarNumber()));
        viewHolder.priceTv.setText(String.format(mContext.getString(R.string.rescue_price_text), MoneyUtils.formatPlainMoney(data.getPayAmount())));
        viewHolder.orderDateTv.setText(String.format(mContext.getString(R.string.rescue_pay_date_text), data.getPayTime()));
        viewHolder.statusTv.setText(String.format("订单状态：%1$s", data.getStatusText()));
        // An order that is not active shows the 未生效 label in place of an expiry time, so
        // getExpiredTime is read only for active orders.
        viewHolder.expiredTimeTv.setText(String.format("到期时间：%1$s", data.isActived() ? data.getExpiredTime() : "未生效"));

        // Both branches set the visibility. If a holder is bound again for a different order, a
        // refund line left visible from an earlier refunded order would otherwise stay on screen.
        if (data.getStatus() == BaseOrderItemInfo.STATUS_REFUND) {
            viewHolder.refundTv.setVisibility(View.VISIBLE);
            viewHolder.refundTv.setText(String.format("退款金额：%1$s元", MoneyUtils.formatPlainMoney(data.getRefundAmount())));
        } else {
            // GONE rather than INVISIBLE removes the line's space, so rows of non-refunded orders
            // are shorter.
            viewHolder.refundTv.setVisibility(View.GONE);
        }
    }

    class RescueOrderListViewHolder extends BaseViewHolder<View> {
        @Bind(R.id.rescue_order_item_content_pack_tv)
        TextView packTv;
        @Bind(R.id.rescue_order_item_content_car_tv)
        TextView carTv;
        @Bind(R.id.rescue_order_item_content_price_tv)
        TextView priceTv;
        @Bind(R.id.rescue_order_item_content_order_date_tv)
        TextView orderDateTv;
        @Bind(R.id.rescue_order_item_status_tv)
        TextView statusTv;
        @Bind(R.id.rescue_order_item_refund_amount_tv)
        TextView refundTv;
        @Bind(R.id.rescue_order_item_expired_tv)
        TextView expiredTimeTv;

        public RescueOrderListViewHolder(View view) {
            super(view);
        }
    }
}
