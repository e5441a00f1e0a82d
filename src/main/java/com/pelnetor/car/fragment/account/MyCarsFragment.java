/*
 * Lists the user's cars in a single-choice list, fetched with the car-list request. After the
 * first appearance, the list is fetched again each time the fragment resumes. In selection mode
 * (mForSelection), the add entry gets a title, tapping it opens AddCarActivity, and tapping a car
 * calls handleSelection. Outside selection mode, both taps do nothing. Pull-to-refresh and scroll
 * loading are switched off, so resuming is the only path that reloads the list.
 */
package com.pelnetor.car.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetor.car.adapter.MyCarListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.ListWithAddFragment;
import com.pelnetor.car.fragment.navi.IFragmentNavigator;
import com.pelnetor.car.fragment.navi.INaviFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.model.car.CarListInfo;
import com.pelnetor.car.ui.AddCarActivity;
import com.pelnetor.car.utils.IntentFactory;

public class MyCarsFragment extends ListWithAddFragment<CarItemInfo> implements AdapterView.OnItemClickListener,INaviFragment {

    public static MyCarsFragment newInstance(boolean forSelection) {
        Bundle args = new Bundle();
        // The flag is stored under car.key.FOR_SELECTION, the same key OilCardAddFragment reads
        // for its own flag.
        args.putBoolean("car.key.FOR_SELECTION", forSelection);
        MyCarsFragment fragment = new MyCarsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private IFragmentNavigator mFragmentNavigator;

    @Override
    protected void initialRefreshableView(ListView refreshableView) {
        super.initialRefreshableView(refreshableView);

        // Both refresh gestures are turned off, so data reloads only through getPageData.
        setScrollRefreshEnable(false);
        setPullRefreshEnable(false);
        // Single choice mode lets the list keep at most one row checked.
        refreshableView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refreshableView.setOnItemClickListener(this);
    }

    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, CarItemInfo> onCreateAdapter() {
        return new MyCarListAdapter(mActivity, mForSelection);
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    protected void getPageData() {
        super.getPageData();

        // The spinner shows only while the list is empty, so a reload on resume updates existing
        // rows without covering them.
        showProgress(mAdapter.getCount() == 0);

        doRequest(RequestFactory.createCarListRequest(new ApiRequestListener<CarListInfo>(this) {
            @Override
            public void onSuccess(CarListInfo resultInfo) {
                // The server list replaces the adapter's contents as a whole.
                mAdapter.setData(resultInfo.getItems());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads only when isFirstIn() is false. Coming back from AddCarActivity
        // therefore fetches it again, so a newly added car appears.
        if(!isFirstIn()) {
            getPageData();
        }
    }

    @Override
    protected String getAddItemTitle() {
        // The title is empty outside selection mode, matching onAddItemClick, which does nothing
        // then.
        return mForSelection ? "添加新车" : "";
    }

    @Override
    protected String getDataTitle() {
        return "";
    }

    @Override
    protected CharSequence getEmptyText() {
        return "没有车辆";
    }

    @Override
    public void onAddItemClick() {
        if(mForSelection) {
            Intent intent = IntentFactory.createSelectableIntent(mActivity, AddCarActivity.class, true);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(mForSelection) {
            // A null item is ignored, and only a real car entry leads to handleSelection.
            CarItemInfo carItemInfo = (CarItemInfo) mAdapter.getItem(position);
            if(carItemInfo != null) {
                handleSelection();
            }
        }
    }

    @Override
    public void setFragmentNavigator(IFragmentNavigator fragmentNavigator) {
        this.mFragmentNavigator = fragmentNavigator;
    }
}
