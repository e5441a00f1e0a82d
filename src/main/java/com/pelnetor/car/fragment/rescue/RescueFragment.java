/*
 * Lists rescue packages in a grid under a banner image. onViewCreated creates the adapter and
 * header and attaches them to the grid. getPageData requests the home info, and on success
 * fillView pushes its goods list into the adapter and loads the banner. onResume refreshes the
 * adapter and re-requests data whenever isFirstIn() returns false. Tapping a package opens its
 * detail screen by id, and tapping the header opens the home info's jump link.
 */
package com.pelnetor.car.fragment.rescue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.pelnetor.car.R;
import com.pelnetor.car.adapter.RescueSetAdapter;
import com.pelnetor.car.fragment.HomeFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.model.rescue.RescueHomeInfo;
import com.pelnetor.car.model.rescue.RescueSetItemInfo;
import com.pelnetor.car.ui.RescueDetailActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.view.HeaderGridView;

/**
 * <p/>
 * description : 救援套餐列表
 */
public class RescueFragment extends HomeFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.rescue_grid)
    protected HeaderGridView mGridView;

    private RescueSetAdapter mRescueSetAdapter;
    private ImageView mHeader;
    private RescueHomeInfo mRescueHomeInfo;

    public static RescueFragment newInstance() {
        Bundle bundle = new Bundle();
        RescueFragment fragment = new RescueFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rescue;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRescueSetAdapter != null){
            mRescueSetAdapter.notifyDataSetChanged();
        }

        if (!isFirstIn()){
            getPageData();
        }
    }

    @Override
    protected String getTitle() {
        return "全球救援";
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The adapter is created before the base class's onViewCreated runs. It is kept in a field
        // for the life of the fragment instance, so a list loaded earlier survives a rebuilt view.
        if (mRescueSetAdapter == null){
            mRescueSetAdapter = new RescueSetAdapter(mActivity);
        }

        super.onViewCreated(rootView, savedInstanceState);

        if (mHeader == null){
            mHeader = new ImageView(mActivity);
            // The header spans the screen width and is a quarter of it in height: 1080 px wide
            // gives (int)(1080 * 0.25) = 270 px high. CENTER_CROP fills that box without
            // distortion.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = (int) (width * 0.25);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
            mHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHeader.setLayoutParams(lp);

            // The header is built and added only while mHeader is still null; later calls reuse
            // the existing ImageView without adding it again.
            mGridView.addHeaderView(mHeader);
        }

        mGridView.setAdapter(mRescueSetAdapter);
        mGridView.setOnItemClickListener(this);
    }

    private void fillView(){
        if (mRescueHomeInfo != null){
            // The first load, or one without goods, hands the goods list to the adapter. Later
            // loads replace the adapter's list contents in place and notify.
            if (mRescueSetAdapter.getData() == null || mRescueHomeInfo.getGoods() == null){
                mRescueSetAdapter.setData(mRescueHomeInfo.getGoods());
            }else {
                 mRescueSetAdapter.getData().clear();
                mRescueSetAdapter.getData().addAll(mRescueHomeInfo.getGoods());
                mRescueSetAdapter.notifyDataSetChanged();
            }

            // The banner is loaded only when a header exists and the response carries a non-empty
            // image URL; otherwise the previous image stays.
            if (mHeader != null && !TextUtils.isEmpty(mRescueHomeInfo.getImageUrl())){
                Picasso.with(mActivity).load(Uri.parse(mRescueHomeInfo.getImageUrl())).into(mHeader);
            }
        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();

        LogUtils.d(this,"rescue getPageData");

        // The progress indicator appears only while no home info has been stored. Refreshes after
        // a successful load reload silently over the existing grid.
        if (mRescueHomeInfo == null){
            showProgress(true);
        }

        doRequest(RequestFactory.createRescueSetListRequest(new ApiRequestListener<RescueHomeInfo>(this) {
            @Override
            public void onSuccess(RescueHomeInfo response) {
                mRescueHomeInfo = response;
                fillView();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the header occupies the first two grid positions
        position -=2 ;
        // After the shift, non-negative positions index the adapter's goods list. The package id
        // is reported to TDManager and sent under "car.key.ID", the same key
        // RescueDetailFragment.newInstance uses.
        if (position >= 0){
            RescueSetItemInfo item = (RescueSetItemInfo) mRescueSetAdapter.getItem(position);
            if (item != null){
                TDManager.onRescueSetClick(item.getId());

                Intent intent = IntentFactory.createSimpleIntent(mActivity,RescueDetailActivity.class);
                intent.putExtra("car.key.ID",item.getId());
                startActivity(intent);
            }
        }else {
            // Negative positions are header taps. They open the web page only when home info is
            // loaded and has a non-empty jump URL.
            if (mRescueHomeInfo != null && !TextUtils.isEmpty(mRescueHomeInfo.getJumpUrl())){
                startActivity(IntentFactory.createWebGatewayIntent(mActivity, mRescueHomeInfo.getJumpUrl()));
            }
        }

    }
}
