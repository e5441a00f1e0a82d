package com.pelnetor.car.fragment.navi;

import android.support.v4.app.Fragment;

/**
 * 弹出窗消失监听接口
 */
public interface OnPopupFragmentDismissListener {

    /**
     * 弹出窗消失回调
     *
     * @param fragment 弹出窗
     */
    void onPopupFragmentDismiss(Fragment fragment);

}
