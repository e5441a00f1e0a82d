/*
 * Shows a list of posts fetched from the server and opens a post's event page when it is tapped.
 * Scroll refresh is turned off here, and getPageData loads the first page through the base class.
 * Each successful response replaces the adapter contents with its items.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.EventListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.base.RefreshListFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.PostItemInfo;
import com.pelnetor.car.model.PostListInfo;
import com.pelnetor.car.utils.IntentFactory;

public class PostListFragment extends RefreshListFragment<PostItemInfo> implements AdapterView.OnItemClickListener {
    public static PostListFragment newInstance() {
        Bundle args = new Bundle();
        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, PostItemInfo> onCreateAdapter() {
        return new EventListAdapter(mActivity);
    }

    @Override
    protected void initialRefreshableView(ListView refreshableView) {
        super.initialRefreshableView(refreshableView);
        // Turning off scroll refresh stops page loading at the bottom; pull refresh keeps the base
        // setting.
        setScrollRefreshEnable(false);
        refreshableView.setOnItemClickListener(this);
        int space = (int) getResources().getDimension(R.dimen.base_space);
        // The top and bottom padding, together with setClipToPadding(false), lets rows scroll into
        // the padded area instead of being clipped at it.
        refreshableView.setPadding(0, space, 0, space);
        refreshableView.setClipToPadding(false);
    }

    @Override
    protected void getPageData() {
        showProgress(true);
        getFirstPage();
    }

    @Override
    protected void getListData(boolean forMore) {
        super.getListData(forMore);
        // The fragment is passed to the listener only for a first-page load; a load-more request
        // passes null.
        doRequest(RequestFactory.createPostImageListRequest(new ApiRequestListener<PostListInfo>(forMore ? null : this) {
            @Override
            public void onSuccess(PostListInfo response) {
                // Items are not appended, so a load-more response also replaces what was shown.
                mAdapter.setData(response.getItems());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                // Clears both the progress view and the pull-to-refresh indicator.
                hideProgress();
                setPulltoRefreshComplete();
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes the adapter's data directly, and an item is opened only if it is
        // non-null.
        PostItemInfo postItemInfo = mAdapter.getData().get(position);
        if (postItemInfo != null) {
            startActivity(IntentFactory.createEventGatewayIntent(mActivity,
                    postItemInfo.getJumpUrl(),
                    postItemInfo.getImage(),
                    false));
        }
    }
}
