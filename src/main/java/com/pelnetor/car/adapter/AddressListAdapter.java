/*
 * Address list adapter built on the selection base class. Each row is inflated from a swipe
 * layout, and the holder keeps the address view and the hidden delete button. bindData gives the
 * address view the item and the selection mode, then wires the delete button to report the row
 * position to an optional listener.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseSelectionListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.adapter.i.OnItemDeleteClickListener;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.view.AddressListItemView;

/**
 * Addresses in swipe rows: swiping a row uncovers its delete button.
 */
public class AddressListAdapter extends BaseSelectionListAdapter<AddressListAdapter.AddressViewHolder, AddressItemInfo> {

    /**
     * Optional; while null, delete taps do nothing.
     */
    private OnItemDeleteClickListener mOnItemDeleteClickListener;

    public AddressListAdapter(Context context, boolean forSelection) {
        super(context, forSelection);
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        mOnItemDeleteClickListener = listener;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        // With a null parent, the layout root's own layout_ attributes are dropped, so the list
        // sets the row's size.
        return inflater.inflate(R.layout.layout_address_swipe_item, null);
    }

    @Override
    protected AddressViewHolder createViewHolder(View convertView, int position, int viewType) {
        // The layout root must be a SwipeLayout, or this cast throws a ClassCastException.
        return new AddressViewHolder((SwipeLayout) convertView);
    }

    @Override
    protected void bindData(final int position, AddressItemInfo item, AddressViewHolder viewHolder) {
        // The row root is the SwipeLayout, which the base class does not reach.
        viewHolder.itemView.setEnableSelection(mForSelection);
        viewHolder.itemView.setData(item);
        // The listener is set again on every bind so that a recycled row reports its current
        // position. For example, a row view reused from position 3 to position 7 reports 7.
        viewHolder.deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteClickListener != null) {
                    // Only the position is passed, so the caller maps it onto its own copy of the
                    // list.
                    mOnItemDeleteClickListener.onItemDeleteClick(position);
                }
            }
        });
    }

    class AddressViewHolder extends BaseViewHolder<SwipeLayout> {

        AddressListItemView itemView;

        View deleteBt;

        public AddressViewHolder(SwipeLayout cv) {
            super(cv);
            itemView = (AddressListItemView) cv.findViewById(R.id.address_swipe_item_view);
            deleteBt = cv.findViewById(R.id.address_swipe_delete_bt);
        }
    }
}
