/*
 * Adds header rows that span the full width above a GridView's items. It does this by wrapping the
 * caller's adapter in HeaderAdapter. Each header fills one row of mNumColumns cells: the first
 * cell returns the header view and the rest return invisible fillers. Every wrapped position is
 * therefore shifted by headers × columns. onMeasure passes the grid's resolved column count to the
 * wrapper. The wrapper then notifies the grid so positions are laid out again.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header rows. Each header takes a whole row, so item positions are
 * shifted by the column count for every header.
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> mHeaders = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        // The container ignores the single column width the grid offers. It measures the header to
        // the grid's full inner width, so the header spans the whole row.
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        container.addView(v);
        mHeaders.add(container);
        // If the adapter is already wrapped, this notify makes the grid lay out the new header
        // row.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter is wrapped only when headers already exist at this point.
        super.setAdapter(mHeaders.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure, so getNumColumns returns the resolved count, including
        // auto_fit.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).setNumColumns(getNumColumns());
        }
    }

    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        private int mNumColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            if (adapter != null) {
                // Forwards the wrapped adapter's change and invalidate events so the grid
                // refreshes through the wrapper.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        void setNumColumns(int numColumns) {
            // Counts of zero or less are ignored, and so is an unchanged count, which avoids a
            // notify loop from onMeasure.
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int headerCount() {
            // For example, 2 headers in a 3-column grid reserve 6 positions, so position 7 maps to
            // wrapped item 1.
            return mHeaders.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCount() + (mAdapter == null ? 0 : mAdapter.getCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // In a header row only the first cell, which holds the header itself, counts as
            // enabled; the filler cells do not.
            return position < headerCount() ? position % mNumColumns == 0
                    : mAdapter.isEnabled(position - headerCount());
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : mAdapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            // Header cells report id -1 and a null item, so callers can tell them apart from real
            // items.
            return position < headerCount() ? -1 : mAdapter.getItemId(position - headerCount());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Headers use the AdapterView header/footer type, which lies outside the wrapped
            // adapter's type range. That is why getViewTypeCount does not count it.
            return position < headerCount() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCount()) {
                return mAdapter.getView(position - headerCount(), convertView, parent);
            }
            // Integer division picks the header for the row. For example, with 3 columns,
            // positions 3 to 5 belong to header 1.
            final View header = mHeaders.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // The other cells of a header row are empty and as tall as the header.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The filler takes the header's measured height so the row lines up; its width
                    // does not matter.
                    setMeasuredDimension(0, header.getMeasuredHeight());
                }
            };
            filler.setVisibility(INVISIBLE);
            return filler;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }
    }
}
