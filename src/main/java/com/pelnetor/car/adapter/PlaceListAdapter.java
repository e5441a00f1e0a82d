/*
 * Shows each PlaceItemInfo in a list as one line of text. The line is the place name, written into
 * the text1 TextView of the item_simple_text layout. The holder's tv field is declared with a
 * ButterKnife @Bind annotation, and the matching ViewBinder fills it from the row view.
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
import com.pelnetor.car.model.violation.PlaceItemInfo;

public class PlaceListAdapter extends BaseListAdapter<PlaceListAdapter.PlaceViewHolder, PlaceItemInfo> {

    public PlaceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, int position, int viewType) {
        // The row layout must contain a TextView with id android.R.id.text1, or tv cannot be
        // bound; inflating with a null parent gives the root no parent layout params.
        return layoutInflater.inflate(R.layout.item_simple_text, null);
    }

    @Override
    protected PlaceViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new PlaceViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, PlaceItemInfo data, PlaceViewHolder viewHolder) {
        viewHolder.tv.setText(data.getName());
    }

    class PlaceViewHolder extends BaseViewHolder<View> {
        @Bind(android.R.id.text1)
        TextView tv;

        public PlaceViewHolder(View view) {
            super(view);
        }
    }
}
