package com.pelnetor.car.fragment.navi;

/**
 * 具备导航能力的Fragment接口
 *
 */
public interface INaviFragment {

    /**
     * 设置Fragment导航器
     *
     * @param fragmentNavigator
     */
    void setFragmentNavigator(IFragmentNavigator fragmentNavigator);

}
