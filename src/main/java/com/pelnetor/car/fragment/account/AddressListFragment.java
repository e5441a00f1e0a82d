/*
 * Shows the user's saved addresses in a list with an add entry and loads them with an address-list
 * request. After the first showing, the list is fetched again on every resume. Rows are bound by
 * AddressListAdapter, which gets the selection flag and reports delete taps back here. A delete
 * sends the row's id and then reloads the whole list. A tap on a closed row either goes to the
 * selection handling or opens AddAddressActivity with that address to edit, depending on the mode
 * passed to newInstance.
 */
package com.pelnetor.car.fragment.account;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.pelnetor.car.R;
import com.pelnetor.car.adapter.AddressListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.adapter.i.OnItemDeleteClickListener;
import com.pelnetor.car.fragment.ListWithAddFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.model.account.AddressListInfo;
import com.pelnetor.car.ui.AddAddressActivity;
import com.pelnetor.car.utils.IntentFactory;

import java.io.Serializable;

public class AddressListFragment extends ListWithAddFragment<AddressItemInfo>
    implements AdapterView.OnItemClickListener, OnItemDeleteClickListener {

  /**
   * Puts the mode flag in the arguments bundle, so it survives fragment re-creation.
   */
  public static AddressListFragment newInstance(boolean forSelection) {
    Bundle args = new Bundle();
    args.putBoolean("car.key.FOR_SELECTION", forSelection);
    AddressListFragment fragment = new AddressListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void initialRefreshableView(ListView refreshableView) {
    super.initialRefreshableView(refreshableView);
    // With scroll-loading and pull-refresh both off, new data comes only from getPageData calls,
    // such as the ones in onResume and after a delete.
    setScrollRefreshEnable(false);
    setPullRefreshEnable(false);
    refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.theme_list_divider_color)));
    refreshableView.setDividerHeight((int) getResources().getDimension(R.dimen.divider_width));
    refreshableView.setOnItemClickListener(this);
  }

  @Override protected BaseListAdapter<? extends BaseViewHolder<? extends View>, AddressItemInfo> onCreateAdapter() {
    AddressListAdapter addressListAdapter = new AddressListAdapter(mActivity, mForSelection);
    addressListAdapter.setOnItemDeleteClickListener(this);
    return addressListAdapter;
  }

  @Override public void onResume() {
    super.onResume();
    // On later resumes, for example when coming back from AddAddressActivity after an add or an
    // edit, the list is fetched again so the change shows.
    if (!isFirstIn()) {
      getPageData();
    }
  }

  @Override protected void getPageData() {
    super.getPageData();
    showProgress();
    doRequest(RequestFactory.createAddressListRequest(new ApiRequestListener<AddressListInfo>(this) {
      @Override public void onSuccess(AddressListInfo response) {
        // Replaces the adapter's whole data set with the response items; the failure callback
        // leaves the current rows as they are.
        mAdapter.setData(response.getItems());
      }

      @Override public void onFailure(int errCode, String errMsg) {
      }

      @Override public void onFinish() {
        hideProgress();
      }
    }));
  }

  // 用户下拉刷新
  @Override protected void onPulldownToRefresh() {
    super.onPulldownToRefresh();
    getPageData();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A tap counts only when the row is not a SwipeLayout or its swipe menu is fully closed, so
    // tapping an opened row does not also select or edit it.
    if (!(view instanceof SwipeLayout) || ((SwipeLayout) view).getOpenStatus() == SwipeLayout.Status.Close) {
      if (mForSelection) {
        toast("click pos: " + position);
        handleSelection();
      } else {
        Intent intent = IntentFactory.createSimpleIntent(mActivity, AddAddressActivity.class);
        // The clicked address goes along as a Serializable extra, which opens AddAddressActivity
        // on that address; the position indexes the adapter data directly.
        intent.putExtra("car.key.TO_EDIT", (Serializable) mAdapter.getData().get(position));
        startActivity(intent);
      }
    }
  }

  @Override protected String getAddItemTitle() {
    return "添加地址信息";
  }

  @Override protected String getDataTitle() {
    return "收货地址";
  }

  @Override protected CharSequence getEmptyText() {
    return "暂无地址";
  }

  @Override public void onAddItemClick() {
    // Opens the same activity without the edit extra, for a new address.
    startActivity(AddAddressActivity.class);
  }

  /**
   * The position gives the address id. On success the list is reloaded from the server rather than
   * the row being removed locally.
   */
  @Override public void onItemDeleteClick(int position) {
    showProgress();
    doRequest(RequestFactory.createDeleteAddressRequest(mAdapter.getData().get(position).getId(),
        new ApiRequestListener<Info>(null) {
      @Override public void onSuccess(Info response) {
        toast("删除成功");
        getPageData();
      }

      @Override public void onFailure(int errCode, String errMsg) {
        toast(errMsg);
      }

      @Override public void onFinish() {
        hideProgress();
      }
    }));
  }
}
