/*
 * Shows one rescue package. The id passed to newInstance is stored in the arguments, read back in
 * onFetchArguments, and used by getPageData to request the detail. A successful response is kept
 * in mRescueDetailInfo, and fillView copies it into the bound text views, hiding sections that
 * have no text. The submit button acts on that same cached info, so it does nothing until a load
 * has succeeded. The action bar's right item opens a fixed web page.
 */
package com.pelnetor.car.fragment.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.rescue.RescueDetailInfo;
import com.pelnetor.car.ui.AddCarActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.MoneyUtils;
import com.pelnetor.car.utils.TelUtils;
import com.pelnetor.car.utils.TextStyleUtils;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;

public class RescueDetailFragment extends BaseFragment {

    public static final int REQUEST_CODE_CAR = 100;

    @Bind(R.id.rescue_detail_content_top_title_tv)
    TextView mDetailTitleTv;
    @Bind(R.id.rescue_detail_content_top_price_tv)
    TextView mPriceTv;

    @Bind(R.id.rescue_detail_basic_title_tv)
    TextView mBasicTitleTv;
    @Bind(R.id.rescue_detail_basic_desc_tv)
    TextView mBasicDescTv;

    @Bind(R.id.rescue_detail_feature_title_tv)
    TextView mFeatureTitleTv;
    @Bind(R.id.rescue_detail_feature_desc_tv)
    TextView mFeatureDescTv;

    @Bind(R.id.rescue_detail_bottom_submit_bt)
    Button mSubmitButton;

    private String mRescueId;
    private RescueDetailInfo mRescueDetailInfo;

    /**
     * The id goes under the key "car.key.ID", which onFetchArguments reads back; a null id is
     * stored as is and reaches the detail request unchanged.
     */
    public static RescueDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("car.key.ID", id);
        RescueDetailFragment fragment = new RescueDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        mRescueId = arguments.getString("car.key.ID");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rescue_detail;
    }

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        kActionBar.setRightItem(new KActionBarItem("产品说明", null));

    }

    @Override
    public boolean onRightItemSelected(View v) {
        startActivity(IntentFactory.createWebGatewayIntent(mActivity, "https://rescue-app.example/info/rescue"));
        return true;
    }

    /**
     * Acts only when the detail is loaded and UserManager.requestLoginAction returns true. A
     * positive amount opens AddCarActivity with a rescue flag and the whole detail object. An
     * amount of zero or less dials the detail's phone number instead, which matches the fixed
     * price label fillView shows for that case.
     */
    @OnClick(R.id.rescue_detail_bottom_submit_bt)
    public void onSubmitButtonClick() {
        if (mRescueDetailInfo != null && UserManager.requestLoginAction(mActivity)) {
            if (mRescueDetailInfo.getAmount() > 0) {
                Intent intent = IntentFactory.createSimpleIntent(mActivity, AddCarActivity.class);
                intent.putExtra("car.key.USER_FOR_RESCUE", true);
                intent.putExtra("car.key.RESCUE_DETAIL_INFO",mRescueDetailInfo);
                startActivity(intent);
            } else {
                TelUtils.telNumber(mActivity, mRescueDetailInfo.getTel());
            }
        }
    }

    private void fillView() {
        if (mRescueDetailInfo != null) {
            mDetailTitleTv.setText(mRescueDetailInfo.getDetailTitle());
            // An amount above zero shows the formatted amount after the yuan symbol, built by
            // TextStyleUtils.createScaleString with a 0.6 factor. Zero or a negative amount shows
            // a fixed text label instead.
            if (mRescueDetailInfo.getAmount() > 0) {
                mPriceTv.setText(TextStyleUtils.createScaleString("", getString(R.string.yuan_symbol), MoneyUtils.formatPlainMoney(mRescueDetailInfo.getAmount()), 0.6f, false));
            } else {
                mPriceTv.setText("时令价");
            }

            String basicTitle = mRescueDetailInfo.getBasicTitle();
            String basicDesc = mRescueDetailInfo.getBasicDesc();

            // The basic section is hidden only when both title and description are empty. If just
            // one has text, both views stay visible and the empty one shows blank.
            if (TextUtils.isEmpty(basicTitle) && TextUtils.isEmpty(basicDesc)) {
                mBasicTitleTv.setVisibility(View.GONE);
                mBasicDescTv.setVisibility(View.GONE);
            } else {
                mBasicTitleTv.setVisibility(View.VISIBLE);
                mBasicDescTv.setVisibility(View.VISIBLE);
                mBasicTitleTv.setText(basicTitle);
                mBasicDescTv.setText(basicDesc);
            }

            String featureTitle = mRescueDetailInfo.getFeatureTitle();
            String featureDesc = mRescueDetailInfo.getFeatureDesc();

            // Unlike the basic section, the feature section needs both strings: one empty string
            // hides both views, so a title with an empty description shows nothing.
            if (TextUtils.isEmpty(featureTitle) || TextUtils.isEmpty(featureDesc)) {
                mFeatureTitleTv.setVisibility(View.GONE);
                mFeatureDescTv.setVisibility(View.GONE);
            } else {
                mFeatureTitleTv.setVisibility(View.VISIBLE);
                mFeatureDescTv.setVisibility(View.VISIBLE);
                mFeatureTitleTv.setText(featureTitle);
                mFeatureDescTv.setText(featureDesc);
            }

            mSubmitButton.setText(mRescueDetailInfo.getButtonName());

        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();

        // Progress is shown on every call and hidden in onFinish. A failure only toasts the
        // message, leaving any earlier mRescueDetailInfo and view contents in place.
        showProgress(true);

        doRequest(RequestFactory.createRescueDetailRequest(mRescueId, new ApiRequestListener<RescueDetailInfo>(this) {
            @Override
            public void onSuccess(RescueDetailInfo response) {
                mRescueDetailInfo = response;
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

}
