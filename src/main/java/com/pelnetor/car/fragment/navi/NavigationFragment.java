/*
 * Holds the navigator that a container hands in through setFragmentNavigator, so subclasses can
 * switch to the next full-screen fragment; it stays null until one is set.
 */
package com.pelnetor.car.fragment.navi;

import com.pelnetor.car.fragment.base.BaseFragment;

/**
 * 具有导航能力的Fragment
 *
 */
public class NavigationFragment extends BaseFragment implements INaviFragment {

    protected IFragmentNavigator mFragmentNavigator;

    @Override
    public void setFragmentNavigator(IFragmentNavigator fragmentNavigator) {
        this.mFragmentNavigator = fragmentNavigator;
    }

}
