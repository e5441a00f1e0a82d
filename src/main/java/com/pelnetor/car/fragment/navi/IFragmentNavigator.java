package com.pelnetor.car.fragment.navi;

import com.pelnetor.car.fragment.base.BaseFragment;

/**
 * Fragment导航器接口
 *
 */
public interface IFragmentNavigator {

    /**
     * 全屏切换到下一Fragment
     *
     * @param fragment
     */
    void replaceFragment(BaseFragment fragment);

}
