/*
 * Fills the row hooks of a selectable list adapter for OilCardItemInfo entries. Each row is a new
 * OilCardItem, and binding passes the whole entry to its setData. The only constructor requires
 * the caller to pass the selection flag to the base class.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetor.car.adapter.base.BaseSelectionListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.view.OilCardItem;

public class OilCardListAdapter extends BaseSelectionListAdapter<OilCardListAdapter.OilCardViewHolder, OilCardItemInfo> {

    public OilCardListAdapter(Context context, boolean hasSelection) {
        super(context, hasSelection);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int type) {
        return new OilCardItem(mContext);
    }

    @Override
    protected OilCardViewHolder createViewHolder(View convertView, int position, int type) {
        // Casting back to OilCardItem relies on the row view coming from createItemView; any other
        // view class would fail here.
        return new OilCardViewHolder((OilCardItem) convertView);
    }

    @Override
    protected void bindData(int position, OilCardItemInfo data, OilCardViewHolder viewHolder) {
        viewHolder.cv.setData(data);
    }

    class OilCardViewHolder extends BaseViewHolder<OilCardItem> {

        public OilCardViewHolder(OilCardItem cv) {
            super(cv);
        }
    }
}
