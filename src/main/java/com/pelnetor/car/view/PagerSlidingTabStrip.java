/*
 * Shows a ViewPager's page titles as equal-width text tabs in a horizontal scroller, with a
 * coloured line under the current tab. setViewPager builds one TextView per page and registers the
 * strip as a page-change listener. onPageScrolled records the page and fraction, and onDraw blends
 * the line between that tab and the next. onPageSelected recolours the tab titles. setViewPager
 * must be called before the strip can show anything.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetor.car.R;

/**
 * Text tabs for a ViewPager's page titles, with an indicator line under the current tab that
 * follows the scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private LinearLayout mTabsContainer;

    private ViewPager mPager;

    private Paint mPaint;

    private int mCurrentPosition;

    private float mCurrentOffset;

    private int mIndicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fill-viewport stretches the tab row to the scroller's width, so the weighted tabs share
        // the whole width.
        setFillViewport(true);
        // This is a ViewGroup, which skips onDraw by default; without this line the indicator
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(getContext());
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.theme_color));
        // Sets the indicator line to 2dp, converted to pixels.
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives zero tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which recolours the tabs.
                    mPager.setCurrentItem(position);
                }
            });
            // A zero width with weight 1 splits the container evenly between the tabs.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        refreshTabs();
    }

    private void refreshTabs() {
        // The highlight follows the pager's current item, not mCurrentPosition, which changes
        // during drags.
        int selected = mPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selected ? R.color.theme_color : R.color.text_color_body));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This guard stops drawing when there are no tabs or the recorded page is past the last
        // tab.
        if (mTabsContainer.getChildCount() == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The line slides toward the next tab by the scroll fraction. For example, tabs at 0 to
        // 100 and 100 to 200 with offset 0.25 give a line from 25 to 125.
        if (mCurrentOffset > 0 && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        refreshTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
