/*
 * Supplies the three row hooks of a selectable list adapter for ViolationRecordInfo items. Each
 * row view is a new OffenceRecordItem built from the adapter's context. The holder takes that view
 * back through a cast, and binding passes the whole record to the view's setData, so the view
 * decides how each field is shown.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetor.car.adapter.base.BaseSelectionListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.violation.ViolationRecordInfo;
import com.pelnetor.car.view.OffenceRecordItem;

public class OffenceRecordsAdapter extends BaseSelectionListAdapter<OffenceRecordsAdapter.OffenceRecordViewHolder, ViolationRecordInfo> {

    public OffenceRecordsAdapter(Context context) {
        super(context);
    }

    public OffenceRecordsAdapter(Context ctx, boolean hasSelect) {
        super(ctx, hasSelect);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int type) {
        return new OffenceRecordItem(mContext);
    }

    @Override
    protected OffenceRecordViewHolder createViewHolder(View convertView, int position, int type) {
        // The cast works only while convertView is an OffenceRecordItem like the ones
        // createItemView builds; a view of any other class throws ClassCastException here.
        return new OffenceRecordViewHolder((OffenceRecordItem) convertView);
    }

    @Override
    protected void bindData(int position, ViolationRecordInfo data, OffenceRecordViewHolder viewHolder) {
        viewHolder.cv.setData(data);
    }

    class OffenceRecordViewHolder extends BaseViewHolder<OffenceRecordItem> {

        public OffenceRecordViewHolder(OffenceRecordItem cv) {
            super(cv);
        }
    }
}
