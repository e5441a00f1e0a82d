/*
 * Lets the user pick a car brand and then one of its series, and returns both to the calling
 * activity. Brands load into a sectioned list kept in step with a QuickSectionBar: tapping a bar
 * section scrolls the list, and scrolling the list highlights the top header's section. A brand
 * tap stores the brand, shows it at the top of the series panel and requests that brand's series;
 * the panel slides in once they arrive. A series tap completes the pair, sets RESULT_OK with both
 * items and finishes. The close area slides the panel back out.
 */
package com.pelnetor.car.fragment.account;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.CarBrandSelectAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseSectionListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.adapter.base.CarSerialAdapter;
import com.pelnetor.car.fragment.base.RefreshListFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.car.CarBrandItemInfo;
import com.pelnetor.car.model.car.CarBrandListInfo;
import com.pelnetor.car.model.car.CarSerialItemInfo;
import com.pelnetor.car.model.car.CarSerialListInfo;
import com.pelnetor.car.utils.AnimatorFactory;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.view.CarBrandItemView;
import com.pelnetor.car.view.QuickSectionBar;
import com.pelnetor.car.view.SectionListView;

public class CarBrandSelectFragment extends RefreshListFragment<Info> implements QuickSectionBar.OnSectionSelectedListener, AdapterView.OnItemClickListener {

  /**
   * Extra keys under which the caller finds the chosen brand and series in the result Intent.
   */
  public static final String KEY_RESULT_BRAND_INFO = "car.key.RESULT_BRAND_INFO";
  public static final String KEY_RESULT_SERIAL_INFO = "car.key.RESULT_SERIAL_INFO";

  public static CarBrandSelectFragment newInstance() {
    Bundle args = new Bundle();
    CarBrandSelectFragment fragment = new CarBrandSelectFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_select_car_brand;
  }

  @Bind(R.id.car_brand_select_quick_bar) QuickSectionBar mQuickSectionBar;
  @Bind(R.id.car_brand_select_serial_container) View mSerialContainer;
  @Bind(R.id.car_brand_select_serial_list_container) View mSerialListContainer;
  @Bind(R.id.car_brand_select_serial_list) ListView mSerialList;
  @Bind(R.id.car_brand_select_serial_brand_item) CarBrandItemView mSerialTopBrandView;

  @Override protected void initialRefreshableView(ListView refreshableView) {
    super.initialRefreshableView(refreshableView);
    refreshableView.setOnItemClickListener(this);
    setScrollRefreshEnable(false);
    // The bar is filled from the adapter here and again after each brand load in getPageData, so
    // its sections match the current data.
    mQuickSectionBar.update((BaseSectionListAdapter) mAdapter);
    mQuickSectionBar.setOnSectionSelectedListener(this);
    mSerialTopBrandView.setBottomLineVisible(false);
    ((SectionListView) refreshableView).setOnSectionHeaderChangedListener(new SectionListView.OnSectionHeaderChangedListener() {
      @Override public void onSectionHeaderChanged(int newPos) {
        int sectionIndex = ((BaseSectionListAdapter) mAdapter).getSection(newPos);
        mQuickSectionBar.selectSection(sectionIndex);
      }
    });
    // The series list shares this fragment's item-click listener; onItemClick tells the two lists
    // apart by their parent.
    mCarSerialAdapter = new CarSerialAdapter(mActivity);
    mSerialList.setAdapter(mCarSerialAdapter);
    mSerialList.setOnItemClickListener(this);
  }

  @Override protected BaseListAdapter<? extends BaseViewHolder<? extends View>, Info> onCreateAdapter() {
    return new CarBrandSelectAdapter(mActivity);
  }

  @Override public void onSectionSelected(int section) {
    // The adapter turns the section's IndexPath into the flat list position to jump to.
    mRefreshListView.setSelection(((BaseSectionListAdapter) mAdapter).getItemPosition(IndexPath.create(section)));
  }

  @Override protected void getPageData() {
    super.getPageData();
    showProgress();
    doRequest(RequestFactory.createCarBrandListRequest(new ApiRequestListener<CarBrandListInfo>(null) {
      @Override public void onSuccess(CarBrandListInfo response) {
        ((CarBrandSelectAdapter) mAdapter).setCarBrandListInfo(response);
        mQuickSectionBar.update((BaseSectionListAdapter) mAdapter);
      }

      @Override public void onFailure(int errCode, String errMsg) {
        toast(errMsg);
      }

      @Override public void onFinish() {
        hideProgress();
        // Ends any pull-refresh in progress, whether the request succeeded or failed.
        setPulltoRefreshComplete();
      }
    }));
  }

  /**
   * Needs both a brand and a series. If either is missing, it shows an error toast and the screen
   * stays open.
   */
  private void setSelectedResult() {
    if (mSelectedSerialInfo != null && mSelectedBrandInfo != null) {
      Intent data = new Intent();
      data.putExtra(KEY_RESULT_BRAND_INFO, mSelectedBrandInfo);
      data.putExtra(KEY_RESULT_SERIAL_INFO, mSelectedSerialInfo);
      // The result is set on the host activity, so the activity that started it receives both
      // extras in onActivityResult.
      mActivity.setResult(Activity.RESULT_OK, data);
      finish();
    } else {
      toast("数据错误");
    }
  }

  // 用户下拉刷新
  @Override protected void onPulldownToRefresh() {
    super.onPulldownToRefresh();
    showProgress();
    getPageData();
  }

  /**
   * Adapter of the sliding series list, created in initialRefreshableView.
   */
  CarSerialAdapter mCarSerialAdapter;
  /**
   * Set by a brand tap and read by setSelectedResult once a series is tapped; closing the panel
   * does not clear it.
   */
  private CarBrandItemInfo mSelectedBrandInfo;
  private CarSerialItemInfo mSelectedSerialInfo;

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Series taps come from mSerialList and brand taps from mRefreshListView; any other parent is
    // ignored.
    if (parent == mSerialList) {
      mSelectedSerialInfo = (CarSerialItemInfo) mCarSerialAdapter.getItem(position);
      setSelectedResult();
    } else if (parent == mRefreshListView) {
      Object obj = mAdapter.getItem(position);
      // A position with no item behind it gives null, and the tap does nothing.
      if (obj != null) {
        mSelectedBrandInfo = (CarBrandItemInfo) obj;
        mSerialTopBrandView.setData(mSelectedBrandInfo);
        LogUtils.d(this, mSelectedBrandInfo.toString());
        // Series are requested by the brand's id, and the panel opens only if that request
        // succeeds.
        getSerialInfo(((CarBrandItemInfo) obj).getId());
      }
    }
  }

  private void getSerialInfo(String brandId) {
    showProgress();
    doRequest(RequestFactory.createCarSerialListRequest(brandId, new ApiRequestListener<CarSerialListInfo>(null) {
      @Override public void onSuccess(CarSerialListInfo response) {
        showSerialSelector(response);
      }

      @Override public void onFailure(int errCode, String errMsg) {
        toast(errMsg);
      }

      @Override public void onFinish() {
        hideProgress();
      }
    }));
  }

  private void showSerialSelector(CarSerialListInfo info) {
    // A null response leaves the panel as it was.
    if (info != null) {
      mSerialContainer.setVisibility(View.VISIBLE);
      mCarSerialAdapter.setData(info.getItems());
      // The panel starts shifted right by the container's measured width and slides to zero; with
      // a 600 px container it moves from offset 600 to 0.
      AnimatorFactory.createTranslationXAnimator(mSerialContainer,
          new float[] {mSerialListContainer.getMeasuredWidth(), 0}).start();
    }
  }

  /**
   * Reverses the opening slide, from 0 to the container width. The panel turns INVISIBLE only at
   * the animation's end, so it stays drawn while it slides out.
   */
  @OnClick(R.id.car_brand_select_serial_close_area) public void closeSerial() {
    Animator animator = AnimatorFactory
        .createTranslationXAnimator(mSerialContainer, 0f, mSerialListContainer.getMeasuredWidth());
    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      @Override public void onAnimationEnd(Animator animation) {
        mSerialContainer.setVisibility(View.INVISIBLE);
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    animator.start();
  }
}
