/*
 * Lists car serial names, one inflated row per CarSerialItemInfo, with a divider whose left inset
 * depends on whether the row is the last one.
 */
package com.pelnetor.car.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.car.CarSerialItemInfo;
import com.pelnetor.car.view.DividerView;

public class CarSerialAdapter extends BaseListAdapter<CarSerialAdapter.CarSerialViewHolder, CarSerialItemInfo> {

    /**
     * Field initialisers run after the base constructor has set mContext, so reading resources
     * here works. The float from getDimension is truncated to whole pixels.
     */
    private int paddingLeft = (int) mContext.getResources().getDimension(R.dimen.base_space_large);

    public CarSerialAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        return inflater.inflate(R.layout.item_car_serial, null);
    }

    @Override
    protected CarSerialViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new CarSerialViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, CarSerialItemInfo item, CarSerialViewHolder viewHolder) {
        // Every row except the last indents its divider by paddingLeft, and the last row gets no
        // left padding; with three items, only position 2 gets 0. The padding is set on every bind
        // because a recycled row may have been last before.
        boolean last = position == getCount() - 1;
        viewHolder.dividerView.setPadding(last ? 0 : paddingLeft, 0, 0, 0);
        viewHolder.nameTv.setText(item.getName());
    }

    class CarSerialViewHolder extends BaseViewHolder<View> {

        @Bind(R.id.item_car_serial_name_tv)
        TextView nameTv;

        @Bind(R.id.item_car_serial_divider)
        DividerView dividerView;

        public CarSerialViewHolder(View view) {
            super(view);
        }
    }
}
