/*
 * Shows the user's orders as three tabs: fuel, violation and rescue orders. Each tab is a child
 * fragment in a ViewPager fed by OrderPagerAdapter. newInstance stores the starting tab and a
 * return page in the arguments, and onFetchArguments reads them back. onViewCreated connects the
 * adapter, pager and tab strip, then jumps to the starting tab. The return page goes to the base
 * class through getReturnHomePage.
 */
package com.pelnetor.car.fragment.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.OilOrderFragment;
import com.pelnetor.car.fragment.RescueOrderFragment;
import com.pelnetor.car.fragment.ViolationOrderFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.view.PagerSlidingTabStrip;

public class MyOrderFragment extends BaseFragment {

    public static final String KEY_RETURN_PAGE = "car.key.RETURN_PAGE";

    public static MyOrderFragment newInstance(int selectPosition, int returnPage) {
        Bundle args = new Bundle();
        args.putInt("car.key.PAGER_POSITION", selectPosition);
        args.putInt(KEY_RETURN_PAGE, returnPage);

        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        // A missing key reads as 0, so the defaults are the first tab and return page 0.
        mSelectPosition = arguments.getInt("car.key.PAGER_POSITION");
        mReturnPage = arguments.getInt(KEY_RETURN_PAGE);
    }

    @Bind(R.id.my_order_strip) PagerSlidingTabStrip mStrip;
    @Bind(R.id.my_order_pager) ViewPager mPager;

    private OrderPagerAdapter mAdapter;

    private int mSelectPosition;
    private int mReturnPage;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected int getReturnHomePage() {
        return mReturnPage;
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new OrderPagerAdapter(getChildFragmentManager());
        // With three pages, a limit of two keeps every tab's fragment alive once it has been
        // created.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(mAdapter);
        mStrip.setViewPager(mPager);
        // An out-of-range position, such as 5, is ignored and the pager stays on tab 0. With
        // smooth scrolling off, the pager opens directly on the chosen tab.
        if(mSelectPosition < mAdapter.getCount())
            mPager.setCurrentItem(mSelectPosition, false);
    }

    /**
     * Titles and fragments use the same position mapping: 0 is fuel, 1 is violation, and anything
     * else is rescue.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "加油订单";
                    break;
                case 1:
                    title = "违章订单";
                    break;
                default:
                    title = "救援订单";
                    break;
            }

            return title;
        }

        @Override
        public Fragment getItem(int position) {
            BaseOrderFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = OilOrderFragment.newInstance();
                    break;
                case 1:
                    fragment = ViolationOrderFragment.newInstance();
                    break;
                default:
                    fragment = RescueOrderFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The count is fixed at three. A fourth page would fall into the rescue default in
            // both getPageTitle and getItem unless new cases are added.
            return 3;
        }
    }
}
