/*
 * Shows the signed-in user's oil cards in a paged list. When opened for selection, tapping a row
 * picks a card. getPageData shows a progress state and starts the first page. The listener built
 * in getListData passes each response to handleResponse, checks the row whose id equals
 * mSelectedId, and, if no cards came back, swaps this fragment for the add-card fragment through
 * the navigator given to setFragmentNavigator. An OK result from the add-card activity is copied
 * into the host activity's result, and the screen then finishes. The navigator must be set before
 * a load can come back empty.
 */
package com.pelnetor.car.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.OilCardListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.ListWithAddFragment;
import com.pelnetor.car.fragment.navi.IFragmentNavigator;
import com.pelnetor.car.fragment.navi.INaviFragment;
import com.pelnetor.car.http.IDUtils;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.model.oilcard.OilCardListInfo;
import com.pelnetor.car.ui.OilCardAddActivity;
import com.pelnetor.car.utils.IntentFactory;

import java.util.List;

/**
 * 油卡列表界面
 */

public class OilCardListFragment extends ListWithAddFragment<OilCardItemInfo> implements INaviFragment, AdapterView.OnItemClickListener {

    private static final int REQUEST_AGENT = 101;
    public static final String KEY_HAS_AGENT = "car.key.HAS_AGENT";

    public static OilCardListFragment newInstance(boolean forSelection, boolean hasAgentCard) {

        Bundle args = new Bundle();
        args.putBoolean("car.key.FOR_SELECTION", forSelection);

        OilCardListFragment fragment = new OilCardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle bundle) {
        super.onFetchArguments(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the top edge gets padding, set to the small base spacing, so left, right and bottom
        // stay at zero.
        int padding = (int) getResources().getDimension(R.dimen.base_space_small);
        getRefreshListView().setPadding(0, padding, 0, 0);
    }

    @Override
    protected String getAddItemTitle() {
        return "添加油卡";
    }
    @Override
    protected String getDataTitle() {
        return null;
    }

    @Override
    public void onAddItemClick() {
        // Uses request code 0 and passes the selection flag so the add screen knows it was opened
        // for picking. onActivityResult does not check the code, so any OK result from this launch
        // ends the screen.
        startActivityForResult(IntentFactory.createSelectableIntent(mActivity, OilCardAddActivity.class, mForSelection), 0);
    }

    @Override
    protected void initialRefreshableView(ListView refreshableView) {
        super.initialRefreshableView(refreshableView);
        // Row clicks are wired only in selection mode; in plain viewing mode, tapping a row does
        // nothing.
        if (mForSelection) {
            refreshableView.setOnItemClickListener(this);
        }
    }

    /**
     * Decides after each load whether the list is empty. If the adapter holds no cards, it
     * replaces this fragment with the add-card fragment through mFragmentNavigator and returns
     * true, so the caller leaves the progress state alone. Otherwise it returns false.
     */
    private boolean checkToAdd() {
        boolean direct = mAdapter.getCount() == 0;
        if (direct) {
            mFragmentNavigator.replaceFragment(OilCardAddFragment.newInstance(mForSelection));
        }
        return direct;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens on first entry, so only later resumes reload here. Coming back
        // from the add screen therefore shows newly added cards.
        if (!isFirstIn()) {
            getPageData();
        }
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    /**
     * Does a linear search of the loaded cards for the id equal to mSelectedId. For example, with
     * ids [7, 9, 12] and a selected id of 9, index 1 gets checked. With no valid id or no match,
     * index stays -1 and nothing is checked.
     */
    private void selectCheckedItem() {
        int index = -1;
        if (IDUtils.validId(mSelectedId)) {
            List<OilCardItemInfo> data = mAdapter.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getId().equals(mSelectedId)) {
                        index = i;
                        break;
                    }
                }
            }
        }

        // The bounds check keeps setItemChecked within the rows the adapter currently reports.
        if (index >= 0 && index < mAdapter.getCount()) {
            getRefreshListView().setItemChecked(index, true);
        }
    }


    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, OilCardItemInfo> onCreateAdapter() {
        return new OilCardListAdapter(mActivity, mForSelection);
    }

    private IFragmentNavigator mFragmentNavigator;

    @Override
    public void setFragmentNavigator(IFragmentNavigator iFragmentNavigator) {
        mFragmentNavigator = iFragmentNavigator;
    }

    @Override
    protected void getPageData() {
        super.getPageData();


        // With nothing on screen yet it calls showProgress(true); with rows already shown it calls
        // showProgress(false). A reload over existing data is therefore shown differently from a
        // first load.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            showProgress(true);
        } else {
            showProgress(false);
        }
        getFirstPage();
    }

    @Override
    protected void getListData(final boolean forMore) {
        super.getListData(forMore);
        doRequest(RequestFactory.createOilcardListRequest(mPage,
                new ApiRequestListener<OilCardListInfo>(this) {
                    @Override
                    public void onSuccess(OilCardListInfo response) {
                        // The response is handled first, so the selection check and the empty
                        // check both see the new adapter contents.
                        handleResponse(response, forMore);
                        selectCheckedItem();
                        // When checkToAdd has already replaced this fragment, the progress is not
                        // hidden here.
                        if (!checkToAdd()) {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // On failure it hides progress, lets the base class restore the page state
                        // for this forMore request, and shows the server's message.
                        hideProgress();
                        handleFailure(forMore);
                        toast(errMsg);
                    }

                    // Left empty because both the success and failure paths manage progress
                    // themselves.
                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * Any row tap goes to handleSelection; position and id are not used here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. It copies the returned extras, if any, into a new intent,
        // sets that as the host activity's result and finishes. A cancelled add leaves the list
        // open, and onResume then reloads it.
        if (resultCode == Activity.RESULT_OK) {
            Intent ret = new Intent();
            if (data != null) {
                ret.putExtras(data.getExtras());
            }
            mActivity.setResult(resultCode, ret);
            finish();
        }
    }


}
