/*
 * Home screen with four tabs. The tab fragments live in the child fragment manager and are tagged
 * by index. Each tab is added once and then shown or hidden, so its state is kept while another
 * tab is visible. The chosen index comes from the activity intent, onViewCreated labels the
 * TabLayouts and selects that index, and tab clicks select again. Key-up events and permission
 * results are forwarded to the visible tab only. The rating prompt is added on a fresh creation
 * when RankManager asks for it.
 */
package com.pelnetor.car.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.BuyFragment;
import com.pelnetor.car.fragment.account.AccountFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.other.RankFragment;
import com.pelnetor.car.fragment.rescue.RescueFragment;
import com.pelnetor.car.fragment.violation.ViolationFragment;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.RankManager;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.view.TabLayout;

/**
 * Home: four tabs kept alive in the child fragment manager and switched by show/hide.
 */
public class MainFragment extends BaseFragment {

    /**
     * The tag prefix plus the index (for example "car.tab.2") names each tab fragment. This lets
     * selectTab find the fragments again after a restore instead of adding duplicates.
     */
    private static final String TAG_TAB = "car.tab.";
    private static final String[] TITLES = {"加油打折", "违章代缴", "全球救援", "我的账户"};
    /**
     * Each pair holds the normal and checked icon of one tab, in the same order as TITLES and
     * mTabs.
     */
    private static final int[][] ICONS = {
            {R.drawable.ic_tab_oil, R.drawable.ic_tab_oil_checked},
            {R.drawable.ic_tab_violation, R.drawable.ic_tab_violation_checked},
            {R.drawable.ic_tab_rescue, R.drawable.ic_tab_rescue_checked},
            {R.drawable.ic_tab_account, R.drawable.ic_tab_account_checked}};

    @Bind(R.id.main_tab_oil)
    TabLayout mOilTab;
    @Bind(R.id.main_tab_violation)
    TabLayout mViolationTab;
    @Bind(R.id.main_tab_rescue)
    TabLayout mRescueTab;
    @Bind(R.id.main_tab_account)
    TabLayout mAccountTab;

    /**
     * The index order is oil, violation, rescue, account. createTab, TITLES, ICONS and the tags
     * all depend on this order.
     */
    private TabLayout[] mTabs;
    /**
     * Index of the shown tab; getCurrentTab uses it to find the fragment by tag.
     */
    private int mCurrentTab;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // backToHome recreates MainActivity (CLEAR_TOP), so the tab is read once per creation.
        mCurrentTab = mActivity.getIntent().getIntExtra("car.key.TAB", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, where the bound tab views exist, and relied on by selectTab and onTabClick.
        mTabs = new TabLayout[]{mOilTab, mViolationTab, mRescueTab, mAccountTab};
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTitle(TITLES[i]);
            mTabs[i].setImageResources(ICONS[i]);
        }
        selectTab(mCurrentTab);

        // Only on a fresh creation, so a rotation or restore does not add a second prompt.
        if (savedInstanceState == null && RankManager.shouldShowDialog()) {
            // Posted, so the prompt is added after onViewCreated has returned rather than in the
            // middle of setting up this view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, RankFragment.newInstance(), true, true);
                }
            });
        }
    }

    /**
     * Index 0, and any index outside 1 to 3, gets the oil-discount tab.
     */
    private BaseFragment createTab(int index) {
        switch (index) {
            case 1:
                return ViolationFragment.newInstance();
            case 2:
                return RescueFragment.newInstance();
            case 3:
                return AccountFragment.newInstance();
            default:
                return BuyFragment.newInstance();
        }
    }

    @OnClick({R.id.main_tab_oil, R.id.main_tab_violation, R.id.main_tab_rescue, R.id.main_tab_account})
    public void onTabClick(View view) {
        // Compares views by identity; a view not in mTabs selects nothing.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == view) {
                selectTab(i);
            }
        }
    }

    /**
     * Adds the tabs not yet in the child manager (all on the first call, none after a restore),
     * then shows the chosen one and hides the rest.
     */
    private void selectTab(int index) {
        // Stored before the commit so that getCurrentTab uses the new index.
        mCurrentTab = index;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setChecked(i == index);
            // Example: on the first call with index 2, no tag is found, so all four fragments are
            // added, number 2 is shown and 0, 1 and 3 are hidden. Later calls only switch which
            // one is shown.
            Fragment f = fm.findFragmentByTag(TAG_TAB + i);
            if (f == null) {
                f = createTab(i);
                tx.add(R.id.main_container, f, TAG_TAB + i);
            }
            if (i == index) {
                tx.show(f);
            } else {
                tx.hide(f);
            }
        }
        // commit() only schedules the transaction, so a lookup in the same call may not see the
        // new tabs yet. The null checks in the forwarding methods cover that case.
        tx.commit();
    }

    private BaseFragment getCurrentTab() {
        return (BaseFragment) getChildFragmentManager().findFragmentByTag(TAG_TAB + mCurrentTab);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false when no tab fragment is attached yet, which leaves the key to the default
        // handling.
        BaseFragment fragment = getCurrentTab();
        return fragment != null && fragment.onKeyUp(keyCode, event);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The base class handles the result first; only the visible tab hears it, and hidden tabs
        // never do.
        super.onPermissionGranted(requestCode);
        BaseFragment fragment = getCurrentTab();
        if (fragment != null) {
            fragment.onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onPermissionNotGranted(int requestCode) {
        // Same order for a refusal: the base class first, then the visible tab only.
        super.onPermissionNotGranted(requestCode);
        BaseFragment fragment = getCurrentTab();
        if (fragment != null) {
            fragment.onPermissionNotGranted(requestCode);
        }
    }
}
