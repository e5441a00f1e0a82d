/*
 * Base for list adapters that hold a List of Info items. getView builds a row and its holder once
 * per new row, takes the holder back from the row's tag when the row is recycled, then lets
 * subclasses fill it through bindData. setData keeps the caller's list itself, and the append and
 * insert methods change it in place, each followed by notifyDataSetChanged so the list redraws.
 */
package com.pelnetor.car.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnetor.car.adapter.i.IPagerAdapter;
import com.pelnetor.car.model.Info;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<VH extends BaseViewHolder, I extends Info> extends
        BaseAdapter implements IPagerAdapter<I> {

    protected Context mContext;
    /**
     * Holds only the holder of the row most recently built or reused by getView, and is reassigned
     * on every call.
     */
    private VH mViewHolder;
    protected List<I> mData;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(
                    LayoutInflater.from(mContext),
                    position, getItemViewType(position));
            mViewHolder = createViewHolder(
                    convertView, position,
                    getItemViewType(position));
        } else {
            // The BaseViewHolder constructor sets this tag, so a recycled view carries its holder.
            mViewHolder = (VH) convertView.getTag();
        }
        // Runs on new and recycled rows alike, before bindData, so subclasses can reset per-row
        // state here.
        initialItemView(convertView);
        bindData(position, (I) getItem(position), mViewHolder);
        return convertView;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no data is set; otherwise an out-of-range position throws from
        // List.get.
        return mData == null ? null : mData.get(position);
    }

    protected void initialItemView(View convertView) {

    }

    @Override
    public void setData(List<I> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void appendData(List<I> data) {
        // With no list yet, the given list itself becomes the data, so appending list A and then
        // list B leaves A holding its own items followed by those of B.
        if (mData == null) {
            setData(data);
        } else {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void insertData(I data, int index) {
        // A null item is ignored. The index must lie between 0 and the current size, or List.add
        // throws.
        if (data != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.add(index, data);
            notifyDataSetChanged();
        }
    }

    public List<I> getData() {
        return mData;
    }

    @Override
    public void insertData(List<I> data, int index) {
        if (mData == null) {
            setData(data);
        } else {
            mData.addAll(index, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract View createItemView(LayoutInflater inflater, int position, int viewType);

    protected abstract VH createViewHolder(View convertView, int position, int viewType);

    protected abstract void bindData(int position, I item, VH viewHolder);

}
