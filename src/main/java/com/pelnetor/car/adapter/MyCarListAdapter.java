/*
 * Car list adapter. It builds a CarListItem per row, wraps it in a holder with no extra fields,
 * and hands each CarItemInfo to the row. The selection mode goes to the base class, which handles
 * it.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetor.car.adapter.base.BaseSelectionListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.view.CarListItem;

/**
 * The user's cars, one plate per row; checkable in selection mode.
 */
public class MyCarListAdapter extends BaseSelectionListAdapter<MyCarListAdapter.CarViewHolder, CarItemInfo> {

    public MyCarListAdapter(Context context, boolean forSelection) {
        // forSelection is passed to the base class; nothing here reads it again.
        super(context, forSelection);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        // Built in code rather than inflated from a layout.
        return new CarListItem(mContext);
    }

    @Override
    protected CarViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new CarViewHolder((CarListItem) convertView);
    }

    @Override
    protected void bindData(int position, CarItemInfo item, CarViewHolder viewHolder) {
        // All row content comes from the item view's own setData.
        viewHolder.cv.setData(item);
    }

    class CarViewHolder extends BaseViewHolder<CarListItem> {

        public CarViewHolder(CarListItem cv) {
            super(cv);
        }
    }
}
