/*
 * Adapts OilOrderItemInfo entries to rows of a plain, non-selectable list. Each row is a new
 * OilOrderListItem, and binding passes the whole entry to that view's setData. The row view
 * therefore holds all of the display logic.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.view.OilOrderListItem;

public class OrderListAdapter extends BaseListAdapter<OrderListAdapter.OrderItemViewHolder, OilOrderItemInfo> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, int position, int viewType) {
        return new OilOrderListItem(mContext);
    }

    @Override
    protected OrderItemViewHolder createViewHolder(View convertView, int position, int viewType) {
        // The cast requires convertView to be an OilOrderListItem; createItemView only ever
        // returns that class.
        return new OrderItemViewHolder((OilOrderListItem) convertView);
    }

    @Override
    protected void bindData(int position, OilOrderItemInfo data, OrderItemViewHolder viewHolder) {
        viewHolder.cv.setData(data);
    }

    class OrderItemViewHolder extends BaseViewHolder<OilOrderListItem> {

        public OrderItemViewHolder(OilOrderListItem cv) {
            super(cv);
        }
    }
}
