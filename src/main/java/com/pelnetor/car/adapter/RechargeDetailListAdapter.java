/*
 * Lists recharge records, one inflated item_recharge_detail row each. Every row shows the
 * formatted amount with its place in the whole list, plus the record's time. The two TextViews are
 * ButterKnife-bound fields of the holder.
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
import com.pelnetor.car.model.RechargeDetailItemInfo;
import com.pelnetor.car.utils.MoneyUtils;

public class RechargeDetailListAdapter extends BaseListAdapter<RechargeDetailListAdapter.RechargeDetailViewHolder, RechargeDetailItemInfo> {

    public RechargeDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int type) {
        return inflater.inflate(R.layout.item_recharge_detail, null);
    }

    @Override
    protected RechargeDetailViewHolder createViewHolder(View convertView, int position, int type) {
        return new RechargeDetailViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, RechargeDetailItemInfo data, RechargeDetailViewHolder viewHolder) {
        // The amount goes through MoneyUtils.formatPlainMoney and comes before the 元 unit. After
        // it comes the row's 1-based place out of getCount(): with five records, position 0 ends
        // in （1/5） and position 4 in （5/5）. Because the count is read at bind time, rows bound
        // before the list changes size keep their old total until they are bound again.
        viewHolder.amountTv.setText(String.format("%1$s元（%2$d/%3$d）", MoneyUtils.formatPlainMoney(data.getAmount()),
                position + 1, getCount()));
        viewHolder.dateTv.setText(data.getTime());
    }

    class RechargeDetailViewHolder extends BaseViewHolder<View> {
        @Bind(R.id.item_recharge_detail_amount)
        TextView amountTv;
        @Bind(R.id.item_recharge_detail_date)
        TextView dateTv;

        public RechargeDetailViewHolder(View view) {
            super(view);
        }
    }
}
