/*
 * Hosts the violation screen: it loads the home info and shows one of two child fragments in
 * R.id.traffic_offence_root depending on that info. getPageData starts the load. A successful
 * refreshViolation stores the response in mViolationHomeInfo and calls changeContent.
 * changeContent shows the records child when the user is logged in with a previous query, and the
 * add-car child otherwise. Children call back into refreshViolation, setViolationHomeInfo and
 * changeContent through the host link they get from setHostFragment, and activity results are
 * passed down to whichever child is showing.
 */
package com.pelnetor.car.fragment.violation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.HomeFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.violation.ViolationHomeInfo;

public class ViolationFragment extends HomeFragment {
    /**
     * Latest home info. It stays null until a load succeeds or a child sets it, and getPageData
     * uses that null to choose how progress is shown.
     */
    private ViolationHomeInfo mViolationHomeInfo;

    public static ViolationFragment newInstance() {
        // The arguments bundle is empty but still set, so the fragment always has arguments.
        Bundle args = new Bundle();
        ViolationFragment fragment = new ViolationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "违章代缴";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_traffic_offence;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resumes after the first, the stored info is applied again so the child shown matches
        // it.
        if (!isFirstIn()) {
            changeContent(mViolationHomeInfo);
        }
        // The host link is a plain field, so a child the FragmentManager put back by itself would
        // lack it. It is therefore set again on every resume.
        BaseViolationHomeChildFragment fragment =
                (BaseViolationHomeChildFragment) getChildFragmentManager().findFragmentById(R.id.traffic_offence_root);
        if (fragment != null) {
            fragment.setHostFragment(this);
        }
    }

    @Override
    protected void getPageData() {
        if (mViolationHomeInfo == null) {
            // With no info yet the showProgress(true) form is used; once info exists, the plain
            // form is used.
            showProgress(true);
        } else {
            showProgress();
        }
        refreshViolation(null);
    }

    /**
     * Children pass their own listener here to handle the response themselves, while the request
     * still goes through the host's queue and its cancel-by-tag.
     */
    public void refreshViolation(String carId, ApiRequestListener<ViolationHomeInfo> listener) {
        // drop any pending requests tagged with this fragment before issuing a new one
        VolleyUtils.getRequestQueue().cancelAll(this);
        doRequest(RequestFactory.createViolationHomeRequest(carId, listener));
    }

    public void setViolationHomeInfo(ViolationHomeInfo violationHomeInfo) {
        mViolationHomeInfo = violationHomeInfo;
    }

    public void refreshViolation(String carId) {
        refreshViolation(carId, new ApiRequestListener<ViolationHomeInfo>(this) {
            @Override
            public void onSuccess(ViolationHomeInfo response) {
                // The response is stored before changeContent, whose else branch reads the field
                // instead of the argument.
                mViolationHomeInfo = response;
                changeContent(response);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
    }

    void changeContent(ViolationHomeInfo info) {
        if (info != null) {
            // Example: logged in but with no previous query gives false, so the add-car child is
            // wanted; not logged in gives false whatever the query state.
            boolean hasRecords = info.isLogin() && info.hasLastQuery();
            BaseViolationHomeChildFragment currentFragment =
                    (BaseViolationHomeChildFragment) getChildFragmentManager().findFragmentById(R.id.traffic_offence_root);
            BaseViolationHomeChildFragment innerFragment = null;
            // A new child is built only when the wanted type is not already showing. If nothing is
            // showing, both instanceof tests fail and one of these two branches always runs.
            if (hasRecords && !(currentFragment instanceof ViolationHomeHasRecordsFragment)) {
                innerFragment = ViolationHomeHasRecordsFragment.newInstance(info);
                innerFragment.setHostFragment(this);
            } else if (!hasRecords && !(currentFragment instanceof ViolationHomeAddCarFragment)) {
                innerFragment = ViolationHomeAddCarFragment.newInstance(info);
                innerFragment.setHostFragment(this);
            } else {
                // Reached only when the matching child already shows, so currentFragment is
                // non-null here. That child just receives the stored info instead of being
                // rebuilt.
                currentFragment.setHomeInfo(mViolationHomeInfo);
            }
            if (innerFragment != null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                // commit() schedules the replacement rather than running it at once; the new child
                // gets its info from arguments and its host link from the line above.
                fragmentManager.beginTransaction().replace(R.id.traffic_offence_root, innerFragment).commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the current child, if any, whatever its request code. The
        // child filters by code.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.traffic_offence_root);
        if (child != null) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }
}
