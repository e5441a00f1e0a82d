/*
 * Coupon adapter. Each row is a CouponListItem, and the holder caches its amount, title, expiry
 * and description views. bindData first applies the selection mode and then fills those views from
 * the coupon. The selection mode is set once, in the constructor.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.coupon.CouponItemInfo;
import com.pelnetor.car.view.CouponItemAmountView;
import com.pelnetor.car.view.CouponListItem;

/**
 * Coupons, as a plain list or as a picker when forSelection is set.
 */
public class CouponListAdapter extends BaseListAdapter<CouponListAdapter.CouponViewHolder, CouponItemInfo> {

    /**
     * Fixed when the adapter is made, so one adapter is always either a picker or a plain list.
     */
    private boolean mForSelection;

    public CouponListAdapter(Context context, boolean forSelection) {
        super(context);
        mForSelection = forSelection;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        return new CouponListItem(mContext);
    }

    @Override
    protected CouponViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new CouponViewHolder((CouponListItem) convertView);
    }

    @Override
    protected void bindData(int position, CouponItemInfo item, CouponViewHolder viewHolder) {
        // Must come before the setEnabled(true) below; the other order would leave plain rows
        // disabled.
        viewHolder.cv.setEnableSelection(mForSelection);
        // Turning selection off also disables the row, which would grey a plain list.
        if (!mForSelection) {
            viewHolder.cv.setEnabled(true);
        }
        viewHolder.amountView.setAmount(item.getAmount());
        viewHolder.titleTv.setText(item.getTitle());
        // A null end time gives an empty line instead of the "有效期至" label followed by "null".
        viewHolder.expireTv.setText(item.getValidEndTime() == null ? "" : "有效期至" + item.getValidEndTime());
        viewHolder.descTv.setText(item.getDesc());
    }

    class CouponViewHolder extends BaseViewHolder<CouponListItem> {

        CouponItemAmountView amountView;

        TextView titleTv;

        TextView expireTv;

        TextView descTv;

        public CouponViewHolder(CouponListItem cv) {
            super(cv);
            // These ids must exist inside CouponListItem's content, because the views are looked
            // up on it.
            amountView = (CouponItemAmountView) cv.findViewById(R.id.coupon_item_amount_view);
            titleTv = (TextView) cv.findViewById(R.id.coupon_item_title_tv);
            expireTv = (TextView) cv.findViewById(R.id.coupon_item_expire_tv);
            descTv = (TextView) cv.findViewById(R.id.coupon_item_desc_tv);
        }
    }
}
