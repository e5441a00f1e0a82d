/*
 * Poster adapter whose row view is a single ImageView built in code. bindData clears the image and
 * then lets Picasso load the item's image URL. A row with no URL stays blank.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.PostItemInfo;
import com.squareup.picasso.Picasso;

/**
 * Event posters, one full-width image per row.
 */
public class EventListAdapter extends BaseListAdapter<EventListAdapter.EventViewHolder, PostItemInfo> {

    public EventListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        ImageView iv = new ImageView(mContext);
        // AbsListView.LayoutParams, because the view is a row handed straight to a ListView.
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // With adjustViewBounds and wrap_content height, the row height follows the image's aspect
        // ratio, so FIT_XY does not visibly stretch it.
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // 8dp turned into pixels. At density 2.0, space is 16, giving 32 px side padding and 16 px
        // top and bottom padding.
        int space = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        iv.setPadding(space * 2, space, space * 2, space);
        return iv;
    }

    @Override
    protected EventViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new EventViewHolder((ImageView) convertView);
    }

    @Override
    protected void bindData(int position, PostItemInfo item, EventViewHolder viewHolder) {
        // Cleared first so a reused row does not show the previous poster.
        viewHolder.cv.setImageDrawable(null);
        // TextUtils.isEmpty treats null and "" alike, so neither starts a load.
        if (!TextUtils.isEmpty(item.getImage())) {
            // Picasso cancels any earlier load aimed at the same ImageView, so a slow old poster
            // can't land on a reused row.
            Picasso.with(mContext).load(item.getImage()).into(viewHolder.cv);
        }
    }

    class EventViewHolder extends BaseViewHolder<ImageView> {

        public EventViewHolder(ImageView cv) {
            super(cv);
        }
    }
}
