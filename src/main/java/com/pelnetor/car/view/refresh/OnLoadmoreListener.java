package com.pelnetor.car.view.refresh;

/**
 * 上拉加载更多
 */
public interface OnLoadmoreListener {

    /**
     * 是否可以加载更多
     */
    boolean canLoadmore();
    /**
     * 监听加载更多
     */
    void onLoadmore();
}
