/*
 * Turns sectioned data into flat list rows by keeping one IndexPath per row: a header entry with
 * index -1 for each section, followed by one entry per item in that section. Every position-based
 * call from BaseListAdapter is translated through that table. Headers get their own view type,
 * view and holder, and item rows go to the IndexPath versions of createItemView, createViewHolder
 * and bindData. The table is rebuilt from getSectionCount and getItemCountInSection in the
 * constructor and on every notifyDataSetChanged, so subclasses must notify after their data
 * changes.
 */
package com.pelnetor.car.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.utils.IndexPath;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSectionListAdapter extends BaseListAdapter {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION_HEADER = 1;

    /**
     * One entry per row in display order, so list position p is described by mIndexPaths.get(p).
     */
    private List<IndexPath> mIndexPaths;

    public BaseSectionListAdapter(Context context) {
        super(context);
        createIndexPath();
    }

    private void createIndexPath() {
        int sectionCount = getSectionCount(), sectionItemCount;
        if (mIndexPaths == null) {
            mIndexPaths = new ArrayList<IndexPath>();
        } else {
            mIndexPaths.clear();
        }
        // Example: two sections with 2 and 1 items give (0,-1),(0,0),(0,1),(1,-1),(1,0), five rows
        // in all.
        for (int i = 0; i < sectionCount; i++) {
            sectionItemCount = getItemCountInSection(i);
            // index -1 marks the section header
            mIndexPaths.add(IndexPath.create(i, -1));
            for (int j = 0; j < sectionItemCount; j++) {
                mIndexPaths.add(IndexPath.create(i, j));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before the base call means getCount and getItemViewType already see the new
        // table when the list queries them again.
        createIndexPath();
        super.notifyDataSetChanged();
    }

    @Override
    protected final View createItemView(LayoutInflater inflater, int position,
                                        int viewType) {
        // Header views receive only the section number, while item views receive the full
        // IndexPath.
        return viewType == TYPE_SECTION_HEADER ? createSectionView(inflater,
                mIndexPaths.get(position).getSection()) : createItemView(
                inflater, mIndexPaths.get(position), viewType);
    }

    @Override
    protected final BaseViewHolder createViewHolder(View convertView, int position, int viewType) {
        return viewType == TYPE_SECTION_HEADER ? new SectionViewHolder(convertView) : createViewHolder(convertView, mIndexPaths.get(position), viewType);
    }

    @Override
    protected final void bindData(int position, Info item, BaseViewHolder viewHolder) {
        // Dispatches on the holder's class rather than on the view type, since the holder comes
        // from the row's tag.
        if (viewHolder instanceof SectionViewHolder) {
            String title = getSectionTitle(mIndexPaths.get(position).getSection());
            ((SectionViewHolder) viewHolder).titleTv.setText(title);
        } else {
            bindData(mIndexPaths.get(position), item, viewHolder);
        }
    }

    @Override
    public int getCount() {
        // Counts headers and items together, not the size of mData.
        return mIndexPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return isItemHeader(position) ? null : super.getItem(position);
    }

    @Override
    public final int getViewTypeCount() {
        // Adds one type for headers, giving 2 with the default single item type. Item types from
        // getItemType must differ from TYPE_SECTION_HEADER and stay below this count, as
        // BaseAdapter requires.
        return getItemTypeCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return isItemHeader(position) ? TYPE_SECTION_HEADER : getItemType(mIndexPaths.get(position));
    }

    public boolean isItemHeader(int position) {
        // An empty table has no headers, so false is returned instead of throwing; otherwise the
        // position must be in range.
        return !mIndexPaths.isEmpty() ? mIndexPaths.get(position).getIndex() == -1 : false;
    }

    public int getItemType(IndexPath indexPath) {
        return TYPE_ITEM;
    }

    public int getSection(int headerPosition) {
        // Returns -1 for a position outside the table instead of throwing.
        return headerPosition >= 0 && headerPosition < mIndexPaths.size() ? mIndexPaths
                .get(headerPosition).getSection() : -1;
    }

    /**
     * Walks back to the nearest header at or before the item. With the five rows above, position 2
     * maps to 0 and position 4 maps to 3. A header position is returned as is, and -1 is returned
     * when no header precedes.
     */
    public int getRelatedSectionHeaderPosition(int itemPosition) {
        if (!isItemHeader(itemPosition)) {
            for (int i = itemPosition; i >= 0; i--) {
                if (isItemHeader(i)) {
                    itemPosition = i;
                    return itemPosition;
                }
            }
            itemPosition = -1;
        }
        return itemPosition;
    }

    /**
     * Scans forward only, starting after the given position, so in that layout positions 0 and 1
     * yield 3, while position 3 yields -1.
     */
    public int getNextSectionHeaderPosition(int itemPosition) {
        for (int i = itemPosition + 1; i < getCount(); i++) {
            if (isItemHeader(i)) {
                return i;
            }
        }
        return -1;
    }

    protected int getItemTypeCount() {
        return 1;
    }

    /**
     * Defaults to one section. This is first called from the base constructor, before subclass
     * fields are initialised.
     */
    public int getSectionCount() {
        return 1;
    }

    public View createSectionView(LayoutInflater inflater, int section) {
        return inflater.inflate(R.layout.layout_base_section_header, null);
    }

    protected abstract int getItemCountInSection(int section);

    protected abstract View createItemView(LayoutInflater inflater,
                                           IndexPath indexPath, int viewType);

    protected abstract BaseViewHolder createViewHolder(View convertView, IndexPath indexPath, int viewType);

    protected abstract void bindData(IndexPath indexPath, Info item, BaseViewHolder viewHolder);

    public abstract String getSectionTitle(int section);

    /**
     * Matches through IndexPath.equals and returns -1 when the path is not in the table.
     */
    public int getItemPosition(IndexPath indexPath) {
        return mIndexPaths.indexOf(indexPath);
    }

    protected IndexPath convertPosition(int position) {
        // Clamps an out-of-range position to the first or last row, so with five rows -3 becomes 0
        // and 10 becomes 4. With no rows, position becomes -1 and get throws.
        if (position < 0) {
            position = 0;
        } else if (position > mIndexPaths.size() - 1) {
            position = mIndexPaths.size() - 1;
        }
        return mIndexPaths.get(position);
    }

    class SectionViewHolder extends BaseViewHolder<View> {

        @Bind(R.id.base_section_header_title_tv)
        TextView titleTv;

        public SectionViewHolder(View view) {
            super(view);
        }
    }
}
