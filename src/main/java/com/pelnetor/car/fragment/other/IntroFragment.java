/*
 * Shows the intro as a three-page swipe pager whose radio group follows the selected page. All
 * pages are inflated once in the adapter and reused; only the last page shows an enter button.
 * Both that button and Back on the last page call goEnter, which marks the first open as done and
 * moves on to the main activity.
 */
package com.pelnetor.car.fragment.other;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.navi.NavigationFragment;
import com.pelnetor.car.manager.PrefManager;
import com.pelnetor.car.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍页Fragment
 *
 */
public class IntroFragment extends NavigationFragment {

    @Bind(R.id.intro_rg)
    RadioGroup mRg;
    @Bind(R.id.intro_pager)
    ViewPager mViewPager;

    /**
     * Indexed by pager position in onPageSelected, so it needs one id per adapter page, three in
     * step with imgs.
     */
    private int[] mRadioIds = new int[] { R.id.intro_page_radio_0, R.id.intro_page_radio_1,
            R.id.intro_page_radio_2, };

    public static IntroFragment newInstance() {
        Bundle args = new Bundle();

        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_intro;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mActivity must already be set here, since the adapter inflates every page in its
        // constructor.
        mViewPager.setAdapter(new IntroPagerAdapter(mActivity));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to position 2 checks intro_page_radio_2.
                mRg.check(mRadioIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class IntroPagerAdapter extends PagerAdapter {

        /**
         * One page per drawable; getCount follows the size of the pages list built from this
         * array.
         */
        private int[] imgs = new int[] { R.drawable.img_intro_0, R.drawable.img_intro_1,
                R.drawable.img_intro_2, };

        private List<View> pages;
        private Activity mActivity;

        public IntroPagerAdapter(Activity activity) {
            this.mActivity = activity;
            pages = new ArrayList<>();

            for (int i = 0; i < imgs.length; i++) {
                // Pages are inflated with no parent; instantiateItem attaches them to the pager
                // later.
                View page = LayoutInflater.from(mActivity).inflate(R.layout.intro_page, null, false);
                ImageView iv = (ImageView) page.findViewById(R.id.intro_page_img);
                iv.setImageResource(imgs[i]);

                Button bt = (Button) page.findViewById(R.id.intro_page_bt);
                // Only the last index, 2 for three images, shows the button and gets the listener
                // that leaves the intro.
                if (i == imgs.length - 1) {
                    bt.setVisibility(View.VISIBLE);
                    bt.setOnClickListener(new EnterButtonListener());
                }
                pages.add(page);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are their own keys: instantiateItem returns the view itself, so identity
            // comparison matches them.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cached view is re-added each time; destroyItem removes it first, so it is never
            // attached twice.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in pages and is reused when the pager needs this position again.
            container.removeView(pages.get(position));
        }
    }

    /**
     * 进入按钮点击回调
     *
     */
    private class EnterButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            goEnter();
        }

    }

    @Override
    protected boolean onBackKeyUp() {
        // Back leaves only from the last page; on earlier pages it is still consumed by returning
        // true, so it does nothing.
        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
            goEnter();
        }
        return true;
    }

    private void goEnter() {
        // Unlike EnterFragment.goEnter, there is no mActivity null check here. Cleared before
        // leaving by the button or Back, so the next launch skips the intro unless an update
        // triggers it again.
        PrefManager.setFirstOpen(false);
        startActivity(MainActivity.class);
        mActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

}
