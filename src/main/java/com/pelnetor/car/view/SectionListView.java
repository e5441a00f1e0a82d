/*
 * Pins the header of the current section over the top of the list. On each scroll change the
 * section adapter names the header row for the first visible row and the next header. The header
 * view is obtained from the adapter, reusing the previous pinned view, then measured and laid out
 * by hand and given a negative offset while the next real header pushes into it. dispatchDraw
 * paints this view over the children, and a listener hears only actual changes of header position.
 * Nothing is pinned unless the adapter is a BaseSectionListAdapter.
 */
package com.pelnetor.car.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelnetor.car.adapter.base.BaseSectionListAdapter;

/**
 * ListView支持Section的悬浮
 */
public class SectionListView extends ListView {
    public interface OnSectionHeaderChangedListener {
        void onSectionHeaderChanged(int headerPos);
    }

    /**
     * 悬浮的Section
     */
    protected View mStickyHeaderView;
    // 当前Header的position
    private int mCurrentSectionHeaderPosition;
    private OnSectionHeaderChangedListener mOnSectionHeaderChangedListener;
    private BaseSectionListAdapter mSectionListAdapter;
    // 悬浮View的offset
    protected int mStickyHeaderOffset;

    public SectionListView(Context context) {
        super(context);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseSectionListAdapter) {
            mSectionListAdapter = (BaseSectionListAdapter) adapter;
        }
    }

    protected BaseSectionListAdapter getSectionAdapter() {
        return mSectionListAdapter;
    }

    private void init() {
        // -1 matches no row, so the first header found is always reported, even at position 0.
        mCurrentSectionHeaderPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pinned header covers the row beneath it.
        super.dispatchDraw(canvas);
        if (mStickyHeaderView != null) {
            canvas.save();
            canvas.translate(0, mStickyHeaderOffset);
            canvas.clipRect(0, 0, getWidth(), mStickyHeaderView.getMeasuredHeight()); // 限制绘制区域为Header的高度
            mStickyHeaderView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        if (getSectionAdapter() != null) {
            int relatedSectionPosition = getSectionAdapter().getRelatedSectionHeaderPosition(firstVisiblePosition);
            if (relatedSectionPosition >= 0) {
                int nextSectionPosition = getSectionAdapter().getNextSectionHeaderPosition(firstVisiblePosition);
                int nextSectionHeaderViewTop = -1;
                if (nextSectionPosition >= 0 && nextSectionPosition <= lastVisiblePosition) {
                    // Child indexes count from the first visible row, so the next header's child
                    // index is its position minus the first visible position.
                    View v = getChildAt(nextSectionPosition - firstVisiblePosition);
                    if (v != null) {
                        nextSectionHeaderViewTop = v.getTop();
                    }
                }
                // When the next header is the second row and its top is exactly at the list's top,
                // it becomes the pinned one; the offset below then equals minus its height, so the
                // copy is drawn fully above the view and the real row shows.
                if (nextSectionPosition == firstVisiblePosition + 1 && nextSectionHeaderViewTop == 0) {
                    relatedSectionPosition = nextSectionPosition;
                }
                mStickyHeaderView = getSectionAdapter().getView(relatedSectionPosition, mStickyHeaderView, this);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                ViewGroup.LayoutParams lp = mStickyHeaderView.getLayoutParams();
                int heightSpec;
                if (lp != null && lp.height > 0) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
                } else {
                    // Heights of 0, wrap or match parent are all measured unconstrained, so the
                    // header takes its content height.
                    heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); // mWrapContent
                }
                mStickyHeaderView.measure(widthSpec, heightSpec);
                mStickyHeaderView.layout(0, 0, mStickyHeaderView.getMeasuredWidth(), mStickyHeaderView.getMeasuredHeight());
                mStickyHeaderOffset = 0;
                // Pushes the header up as the next one arrives; for a 60 px header with the next
                // header's top at 40, the offset is -20, so its bottom meets that header's top.
                if (nextSectionHeaderViewTop >= 0 && nextSectionHeaderViewTop < mStickyHeaderView.getMeasuredHeight()) {
                    mStickyHeaderOffset = nextSectionHeaderViewTop - mStickyHeaderView.getMeasuredHeight();
                }
                onHeaderChanged(relatedSectionPosition);
            }
        }
    }

    private void onHeaderChanged(int newPos) {
        if (newPos != mCurrentSectionHeaderPosition) {
            mCurrentSectionHeaderPosition = newPos;
            if (mOnSectionHeaderChangedListener != null) {
                mOnSectionHeaderChangedListener.onSectionHeaderChanged(mCurrentSectionHeaderPosition);
            }
        }
    }

    public void setOnSectionHeaderChangedListener(OnSectionHeaderChangedListener onSectionHeaderChangedListener) {
        this.mOnSectionHeaderChangedListener = onSectionHeaderChangedListener;
    }
}
