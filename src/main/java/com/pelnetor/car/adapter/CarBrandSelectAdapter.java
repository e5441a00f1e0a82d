/*
 * Sectioned adapter over a CarBrandListInfo. Section counts, titles and items are read straight
 * from the brand list's sections each time the base class asks. Until setCarBrandListInfo is
 * called, the list has no sections and so no rows.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetor.car.adapter.base.BaseSectionListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.car.CarBrandItemInfo;
import com.pelnetor.car.model.car.CarBrandListInfo;
import com.pelnetor.car.model.car.CarBrandSectionInfo;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.view.CarBrandItemView;

import java.util.List;

/**
 * Car brands in sections (one per initial letter), each headed by its title.
 */
public class CarBrandSelectAdapter extends BaseSectionListAdapter {

    /**
     * Null until set: the base constructor already asks for the section count.
     */
    private CarBrandListInfo mCarBrandListInfo;

    public CarBrandSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Passing null empties the list. The notify call makes the base class ask for the counts
     * again.
     */
    public void setCarBrandListInfo(CarBrandListInfo carBrandListInfo) {
        mCarBrandListInfo = carBrandListInfo;
        notifyDataSetChanged();
    }

    private List<CarBrandSectionInfo> getSections() {
        return mCarBrandListInfo == null ? null : mCarBrandListInfo.getItems();
    }

    @Override
    public int getSectionCount() {
        // Returns 0 when there is no brand list or when it has no sections, so nothing below is
        // asked for.
        return getSections() == null ? 0 : getSections().size();
    }

    @Override
    protected int getItemCountInSection(int section) {
        // A section whose items are null counts as 0 rows, so only its title shows.
        List<CarBrandItemInfo> items = getSections().get(section).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public String getSectionTitle(int section) {
        return getSections().get(section).getTitle();
    }

    @Override
    public Object getItem(int position) {
        IndexPath ip = convertPosition(position);
        // A negative index from convertPosition marks a position with no brand item, and null is
        // returned for it. Only non-negative indexes reach the section lookup.
        return ip.getIndex() < 0 ? null : getSections().get(ip.getSection()).getItems().get(ip.getIndex());
    }

    @Override
    protected View createItemView(LayoutInflater inflater, IndexPath indexPath, int viewType) {
        // The row view is built in code, with no layout inflation.
        return new CarBrandItemView(mContext);
    }

    @Override
    protected BaseViewHolder createViewHolder(View convertView, IndexPath indexPath, int viewType) {
        // A plain holder with no cached children; bindData casts cv back to CarBrandItemView.
        return new BaseViewHolder<>((CarBrandItemView) convertView);
    }

    @Override
    protected void bindData(IndexPath indexPath, Info item, BaseViewHolder viewHolder) {
        ((CarBrandItemView) viewHolder.cv).setData((CarBrandItemInfo) item);
    }
}
