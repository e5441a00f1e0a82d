/*
 * Base for the child fragments shown inside ViolationFragment, holding the home info and a link
 * back to the host. The info is read from the arguments bundle under KEY_VIOLATION_HOME_INFO and
 * can be replaced later through setHomeInfo.
 */
package com.pelnetor.car.fragment.violation;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.model.violation.ViolationHomeInfo;

public class BaseViolationHomeChildFragment extends BaseFragment implements IViolationHomeFragment {
    protected ViolationHomeInfo mViolationHomeInfo;
    /**
     * This link is not kept in the arguments, so the host sets it again whenever it creates or
     * finds a child.
     */
    protected ViolationFragment mViolationFragment;

    @Override
    public void setHomeInfo(ViolationHomeInfo info) {
        mViolationHomeInfo = info;
    }

    @Override
    public void setHostFragment(ViolationFragment fragment) {
        mViolationFragment = fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        mViolationHomeInfo = (ViolationHomeInfo) args.getSerializable(KEY_VIOLATION_HOME_INFO);
    }
}
