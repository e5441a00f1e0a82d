/*
 * Base fragment for a paged list that refreshes on pull-down and loads the next page when scrolled
 * to the bottom. A pull reaches onRefreshBegin, which leads to onPulldownToRefresh, getFirstPage
 * and then getListData(false). Coming to rest at the end of the list leads through onReachBottom
 * and onLoadmore to getNextPage and getListData(true). Subclasses fetch data from getListData and
 * report back through handleResponse or handleFailure. Those clear the in-flight flags, update
 * mHasMoreData and the load-more footer, and keep mPage in step.
 */
package com.pelnetor.car.fragment.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.view.refresh.LoadMoreUIHandler;
import com.pelnetor.car.view.refresh.LoadmoreFooterView;
import com.pelnetor.car.view.refresh.OnLoadmoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class RefreshListFragment<I extends Info> extends BaseFragment implements
		AbsListView.OnScrollListener, PtrHandler, OnLoadmoreListener {
	/**
	 * Page counter: set to 1 for a refresh, incremented for load-more, decremented when a
	 * load-more fails.
	 */
	protected int mPage = 1;
	protected BaseListAdapter<? extends BaseViewHolder<? extends View>, I> mAdapter;

	@Bind(R.id.refresh_list_ptr) protected PtrFrameLayout mPtrFrameLayout;
	@Bind(R.id.refresh_list) protected ListView mRefreshListView;
	@Bind(R.id.refresh_list_empty) View mEmptyView;
	@Bind(R.id.list_empty_header_img) ImageView mEmptyImg;
	@Bind(R.id.list_empty_header_text) TextView mEmptyTextTv;
	@Bind(R.id.list_empty_bt) Button mEmptyBt;

	/**
	 * Both in-flight flags block a second request of the same kind. Only setPulltoRefreshComplete
	 * and setLoadmoreComplete clear them.
	 */
	private boolean mIsPullLoading;
	private boolean mIsScrollLoading;
	private LoadMoreUIHandler mLoadMoreUIHandler;
	/**
	 * Set by onScroll whenever the last rows are visible, and read by onScrollStateChanged when
	 * scrolling stops.
	 */
	private boolean mIsScrollToEnd = false;
	/**
	 * Defaults to this fragment in onViewCreated; setOnLoadmoreListener can replace it.
	 */
	private OnLoadmoreListener mOnLoadmoreListener;
	private boolean mHasMoreData = true;
	private boolean mPullRefreshEnable = true;
	private boolean mScrollRefreshEnable = true;

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Pull is allowed when the list shows no rows, or when it sits at its very top: the first
		// row is at position 0 and not scrolled above the top padding. The child-count check keeps
		// getChildAt(0) from returning null.
		return mRefreshListView != null && mPullRefreshEnable && (mRefreshListView.getChildCount() == 0
				|| mRefreshListView.getFirstVisiblePosition() == 0
				&& mRefreshListView.getChildAt(0).getTop()
						>= mRefreshListView.getPaddingTop());
	}

	@Override
	public final void onRefreshBegin(PtrFrameLayout frame) {
		// A pull that arrives while a refresh is still in flight is ignored until
		// setPulltoRefreshComplete.
		if (!mIsPullLoading) {
			mIsPullLoading = true;
			// Resets hasMore, so a list that had reached its end can page again after a refresh.
			if (autoSetHasMore()) {
				setHasMoreData(true);
			}
			onPulldownToRefresh();
		}
	}

	@Override
	public final void onLoadmore() {
		if (!mIsScrollLoading) {
			mIsScrollLoading = true;
			if (mLoadMoreUIHandler != null) {
				mLoadMoreUIHandler.onLoading();
			}
			onScrollToLoadmore();
		}
	}

	@Override
	public boolean canLoadmore() {
		return mScrollRefreshEnable;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_refresh_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mAdapter = onCreateAdapter();
		super.onViewCreated(view, savedInstanceState);

		refreshEmptyView();

		mRefreshListView.setOnScrollListener(this);
		mRefreshListView.setEmptyView(mEmptyView);
		mPtrFrameLayout.setPtrHandler(this);

		// With the default listener, onReachBottom calls this fragment's own onLoadmore.
		mOnLoadmoreListener = this;
		if (isScrollLoadOn()) {
			LoadmoreFooterView footerView = new LoadmoreFooterView(mActivity);
			// The footer is added before setAdapter below, as ListView required on older platform
			// versions. false makes the footer unselectable.
			mRefreshListView.addFooterView(footerView, null, false);
			mLoadMoreUIHandler = footerView;
		}

		if (mAdapter != null) {
			mRefreshListView.setAdapter(mAdapter);
		}

		initialRefreshableView(mRefreshListView);
	}

	protected BaseListAdapter<? extends BaseViewHolder<? extends View>, I> onCreateAdapter() {
		return null;
	}

	protected void initialRefreshableView(ListView refreshableView) {
	}

	protected boolean isScrollLoadOn() {
		return true;
	}

	public ListView getRefreshListView() {
		return mRefreshListView;
	}

	public PtrFrameLayout getPtrLayout() {
		return mPtrFrameLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading is triggered only once scrolling comes to rest at the end, so a fling past the
		// bottom fires one request.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsScrollToEnd
				&& isScrollLoadOn() && mHasMoreData) {
			onReachBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the footer. For example, with 20 rows plus a footer (21 in
		// total), first=13 and visible=7 gives 20 >= 20, which counts as the end. An empty list
		// gives 0 >= -1, which also counts.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			mIsScrollToEnd = true;
			// The footer shows its idle state only when more data remains and no load is running.
			if (mLoadMoreUIHandler != null && mHasMoreData && !mIsScrollLoading) {
				mLoadMoreUIHandler.onSettle();
			}
		} else {
			mIsScrollToEnd = false;
		}
	}

	/**
	 * Returns null, leaving the empty state to mEmptyView, which onViewCreated attaches to the
	 * list.
	 */
	@Override
	protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	protected boolean getHasMoreData() {
		return mHasMoreData;
	}

	/**
	 * With more data and nothing loading, the footer goes idle. Otherwise it gets
	 * onLoadFinish(false), which also happens while a load is still running.
	 */
	protected void setHasMoreData(boolean hasMore) {
		mHasMoreData = hasMore;
		if (mLoadMoreUIHandler != null) {
			if (mHasMoreData && !mIsScrollLoading) {
				mLoadMoreUIHandler.onSettle();
			} else {
				mLoadMoreUIHandler.onLoadFinish(false);
			}
		}
	}

	protected void onReachBottom() {
		if (mOnLoadmoreListener != null) {
			// Both the listener's canLoadmore (by default mScrollRefreshEnable) and mHasMoreData
			// must allow it.
			if (mOnLoadmoreListener.canLoadmore() && mHasMoreData) {
				mOnLoadmoreListener.onLoadmore();
			}
		}
	}

	public void setOnLoadmoreListener(OnLoadmoreListener loadmoreListener) {
		mOnLoadmoreListener = loadmoreListener;
	}

	protected void setLoadmoreComplete(boolean hasMore) {
		// The flag is cleared before setHasMoreData so the footer can return to its idle state.
		mIsScrollLoading = false;
		setHasMoreData(hasMore);
	}

	protected void setPulltoRefreshComplete() {
		mIsPullLoading = false;
		// Ends the pull header's refreshing state on the layout.
		mPtrFrameLayout.refreshComplete();
	}

	protected void onPulldownToRefresh() {
		getFirstPage();
	}

	protected boolean autoSetHasMore() {
		return true;
	}

	protected void onScrollToLoadmore() {
		getNextPage();
	}

	protected void getFirstPage() {
		getListData(false);
	}

	protected void getNextPage() {
		getListData(true);
	}

	/**
	 * Only moves mPage; subclasses override this to fetch that page. For example, page 3 becomes 4
	 * on load-more, goes back to 3 if it fails, and becomes 1 on refresh.
	 */
	protected void getListData(boolean forMore) {
		if (forMore) {
			mPage++;
		} else {
			mPage = 1;
		}
	}

	protected void refreshEmptyView() {
		Drawable drawable = getEmptyImgDrawable();
		// With no drawable the image is hidden.
		if (drawable == null) {
			mEmptyImg.setVisibility(View.GONE);
		} else {
			mEmptyImg.setImageDrawable(drawable);
			if (!mEmptyImg.isShown()) {
				mEmptyImg.setVisibility(View.VISIBLE);
			}
		}

		CharSequence msg = getEmptyText();
		// A null message is shown as empty text.
		if (msg == null) {
			msg = "";
		}
		mEmptyTextTv.setText(msg);

		CharSequence buttonText = getEmptyButtonText();
		// With null or empty button text the button is hidden.
		if (TextUtils.isEmpty(buttonText)) {
			mEmptyBt.setVisibility(View.GONE);
		} else {
			mEmptyBt.setText(buttonText);
			if (!mEmptyBt.isShown()) {
				mEmptyBt.setVisibility(View.VISIBLE);
			}
		}
	}

	protected Drawable getEmptyImgDrawable() {
		return null;
	}

	protected CharSequence getEmptyText() {
		return null;
	}

	protected CharSequence getEmptyButtonText() {
		return null;
	}

	/**
	 * Empty hook that the binder's click listener calls; subclasses override it.
	 */
	@Override
	@OnClick(R.id.list_empty_bt)
	protected void onEmptyButtonClick() {
	}

	/**
	 * Needs a non-null mAdapter, which the default onCreateAdapter does not supply. More data is
	 * assumed while the adapter's count is below the reported total. For example, with a total of
	 * 45, after appending the third page of 15 the count is 45, and 45 < 45 is false, so paging
	 * stops.
	 */
	protected void handleResponse(IPageListInfo info, boolean forMore) {
		if (forMore) {
			mAdapter.appendData(info.getItems());
			setLoadmoreComplete(mAdapter.getCount() < info.getTotal());
		} else {
			mAdapter.setData(info.getItems());
			setPulltoRefreshComplete();
			setHasMoreData(mAdapter.getCount() < info.getTotal());
		}
	}

	protected void handleFailure(boolean forMore) {
		if (forMore) {
			// Rolls the page back so a retry asks for the same page. hasMore stays true so the
			// footer still allows scrolling to retry.
			mPage--;
			setLoadmoreComplete(true);
		} else {
			setPulltoRefreshComplete();
		}
	}

	public boolean isPullRefreshEnable() {
		return mPullRefreshEnable;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public boolean isScrollRefreshEnable() {
		return mScrollRefreshEnable;
	}

	/**
	 * Adds or removes the footer to match the flag. mRefreshListView must already be bound.
	 */
	public void setScrollRefreshEnable(boolean enable) {
		mScrollRefreshEnable = enable;
		if (mScrollRefreshEnable && mLoadMoreUIHandler == null) {
			LoadmoreFooterView footerView = new LoadmoreFooterView(mActivity);
			mRefreshListView.addFooterView(footerView, null, false);
			mLoadMoreUIHandler = footerView;
		} else if (!mScrollRefreshEnable && mLoadMoreUIHandler != null) {
			// The cast holds because the handler is only ever a LoadmoreFooterView created in this
			// class.
			mRefreshListView.removeFooterView((View) mLoadMoreUIHandler);
			mLoadMoreUIHandler = null;
		}
	}
}
