/*
 * Shows one car's traffic-violation summary: car number, total count, penalty amount, credit
 * count, last query time and a promotional top image, all read from a ViolationHomeInfo.
 * onViewCreated sizes the image, fills the views, then after the first layout pass moves the
 * submit button toward the bottom of the screen before making both buttons visible. Tapping
 * refresh or picking another car goes through refreshViolation, which asks the parent violation
 * fragment for fresh data and spins the refresh icon until the request ends. A successful result
 * either refills this screen or has the parent swap in other content. Submit opens the records
 * screen for the current car, and the top image opens its jump link.
 */
package com.pelnetor.car.fragment.violation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.pelnetor.car.R;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.model.violation.ViolationHomeInfo;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.ui.ViolationRecordsActivity;
import com.pelnetor.car.utils.AnimatorFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.view.ViolationHomeAmountView;

public class ViolationHomeHasRecordsFragment extends BaseViolationHomeChildFragment {
    /**
     * Request code for the car picker; onActivityResult only reacts to results carrying this code.
     */
    public static final int REQUEST_CODE_OTHER_CAR = 100;

    @Bind(R.id.violation_submit_bt)
    Button mSubmitBt;
    @Bind(R.id.violation_other_bt)
    TextView mOtherBt;
    @Bind(R.id.violation_top_container)
    ViewGroup mTopContainer;
    @Bind(R.id.violation_refresh_bt)
    ImageButton mRefreshBt;
    @Bind(R.id.violation_home_car_number_tv)
    TextView mCarNumberTv;
    @Bind(R.id.violation_home_total_count)
    TextView mTotalCountTv;
    @Bind(R.id.violation_home_total_penalty_count_tv)
    ViolationHomeAmountView mTotalPenaltyAmountView;
    @Bind(R.id.violation_home_total_credit_count_tv)
    ViolationHomeAmountView mTotalCreditCountView;
    @Bind(R.id.violation_home_refresh_time_tv)
    TextView mRefreshTimeTv;
    @Bind(R.id.traffic_offence_top_img)
    ImageView mTopIv;

    /**
     * Created on the first refresh tap and reused after that; it is stopped both when a request
     * finishes and when the fragment pauses.
     */
    private ObjectAnimator mRotateAnimator;

    /**
     * The info goes into the fragment's arguments as a Serializable, so Android can restore it
     * when the fragment is recreated.
     */
    public static ViolationHomeHasRecordsFragment newInstance(ViolationHomeInfo homeInfo) {
        Bundle args = new Bundle();
        args.putSerializable("car.key.VIOLATION_HOME_INFO", homeInfo);

        ViolationHomeHasRecordsFragment fragment = new ViolationHomeHasRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_traffic_offence_has_records;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 修改上图片高度
        ViewGroup.LayoutParams layoutParams = mTopIv.getLayoutParams();
        // If the image has no layout params yet, new params are created that fill the parent's
        // width, so the height can still be set.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The image height is a quarter of the screen width; on a 1080-pixel-wide screen it
        // becomes 270 pixels.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.25);
        mTopIv.setLayoutParams(layoutParams);

        fillContent();

        // Measured heights are only known after layout, so the button margin is worked out in a
        // global-layout callback.
        mSubmitBt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The fields may already be nulled by unbind if the view was destroyed before
                // layout ran.
                if (mSubmitBt != null) {
                    // The listener removes itself first, because setLayoutParams below triggers
                    // another layout pass that would otherwise run this code again.
                    mSubmitBt.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSubmitBt.getLayoutParams();
                    // This is the space left after the other views and two large gaps. Example:
                    // content 1800, other 100, submit 120, top container 900, gaps 2×30, image 270
                    // leaves a margin of 350.
                    float marginTop = getContentView().getMeasuredHeight()
                            - mOtherBt.getMeasuredHeight()
                            - mSubmitBt.getMeasuredHeight()
                            - mTopContainer.getMeasuredHeight()
                            - getResources().getDimension(R.dimen.base_space_large) * 2
                            - mTopIv.getMeasuredHeight();
                    // When the content is taller than the screen, the result is zero or negative,
                    // so the margin falls back to one large gap.
                    layoutParams.topMargin = (int) Math.max(marginTop, getResources().getDimension(R.dimen.base_space_large));
                    mSubmitBt.setLayoutParams(layoutParams);
                    // 调整边距后再显示按钮
                    mSubmitBt.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSubmitBt != null && mOtherBt != null) {
                                mSubmitBt.setVisibility(View.VISIBLE);
                                mOtherBt.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 填充内容
     */
    private void fillContent() {
        // With no info, the views keep their layout defaults and no image loads.
        if (mViolationHomeInfo != null) {
            mRefreshTimeTv.setText(String.format(getString(R.string.violation_home_refresh_time), mViolationHomeInfo.getQueryTime()));
            mCarNumberTv.setText(mViolationHomeInfo.getCarNumber());
            mTotalCountTv.setText(String.valueOf(mViolationHomeInfo.getViolationTotalCount()));
            // Credit count is passed as text, while the penalty goes through setAmount with its
            // raw value.
            mTotalCreditCountView.setAmountString(String.valueOf(mViolationHomeInfo.getViolationTotalCreditCount()));
            mTotalPenaltyAmountView.setAmount(mViolationHomeInfo.getViolationTotalPenaltyAmount());

            // 加载图片
            refreshImage();
        }
    }

    /**
     * 刷新按钮被点击
     */
    @OnClick(R.id.violation_refresh_bt)
    public void onRefreshButtonClick() {
        // 旋转动画
        if (mRotateAnimator == null) {
            // One turn from 0 to 359 degrees every 1000 ms, repeated forever with a linear
            // interpolator, gives a steady spin until it is cancelled.
            mRotateAnimator = (ObjectAnimator) AnimatorFactory.createRotateAnimator(mRefreshBt, 1000, new float[]{0, 359});
            mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mRotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
        }
        // A null car id is passed to the refresh request below.
        mRotateAnimator.start();

        // 刷新违法
        refreshViolation(null);
    }

    /**
     * 提交按钮被点击
     */
    @OnClick(R.id.violation_submit_bt)
    public void onSubmitButtonClick() {
        // With no info, submit cannot open records, so it shows progress and asks the parent to
        // reload instead.
        if (mViolationHomeInfo == null) {
            // 刷新界面
            showProgress();
            mViolationFragment.refreshViolation(null);
            return;
        }

        // The records screen receives the car's id and number under the car.key extras.
        Intent intent = IntentFactory.createSimpleIntent(mActivity, ViolationRecordsActivity.class);
        intent.putExtra("car.key.ID", mViolationHomeInfo.getCarId());
        intent.putExtra("car.key.NUMBER", mViolationHomeInfo.getCarNumber());
        startActivity(intent);
    }

    /**
     * 其它（车辆）被点击
     */
    @OnClick(R.id.violation_other_bt)
    public void onOtherButtonClick() {
        // Opens the car list in selectable mode; the chosen car comes back through
        // onActivityResult.
        Intent intent = IntentFactory.createSelectableIntent(mActivity, MyCarsActivity.class, true);
        startActivityForResult(intent, REQUEST_CODE_OTHER_CAR);
    }

    /**
     * 顶部图片被点击
     */
    @OnClick(R.id.traffic_offence_top_img)
    public void onTopImageClick() {
        // Taps do nothing unless there is info with a non-empty jump link.
        if (mViolationHomeInfo != null && !TextUtils.isEmpty(mViolationHomeInfo.getJumpUrl())) {
            startActivity(IntentFactory.createWebGatewayIntent(mActivity, mViolationHomeInfo.getJumpUrl()));
        }
    }

    private void cancelRefreshAnimation() {
        if (mRotateAnimator != null) {
            // Rotation is reset to zero so the icon is not left tilted partway through a turn;
            // nothing happens if refresh was never tapped.
            mRefreshBt.setRotation(0);
            mRotateAnimator.cancel();
        }
    }

    private void refreshImage() {
        // Callers must ensure mViolationHomeInfo is non-null; fillContent checks this before
        // calling here.
        if (!TextUtils.isEmpty(mViolationHomeInfo.getImageUrl())) {
            Picasso.with(mActivity).load(mViolationHomeInfo.getImageUrl()).into(mTopIv);
        }
    }

    private void refreshViolation(String carId) {
        // Progress shown here is hidden in onFinish, together with stopping the spin.
        showProgress();
        // 刷新界面
        mViolationFragment.refreshViolation(carId, new ApiRequestListener<ViolationHomeInfo>(null) {
            @Override
            public void onSuccess(ViolationHomeInfo data) {
                // The parent always receives the new data, whichever branch follows.
                mViolationFragment.setViolationHomeInfo(data);
                // This screen only stays when the user is logged in and has a previous query; any
                // other result is handed to the parent to show different content.
                if (data.isLogin() && data.hasLastQuery()) {
                    mViolationHomeInfo = data;
                    fillContent();
                } else {
                    mViolationFragment.changeContent(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure only a toast is shown; the previously shown data stays on screen.
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                // Cleanup sits here rather than in the success and failure paths, so both outcomes
                // share it.
                cancelRefreshAnimation();
                hideProgress();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the spin when the screen is no longer in front.
        cancelRefreshAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the car picker that carries data is handled; a cancel or any
        // other request code is ignored.
        if (requestCode == REQUEST_CODE_OTHER_CAR && resultCode == Activity.RESULT_OK && data != null) {
            CarItemInfo carItemInfo = (CarItemInfo) data.getSerializableExtra("car.key.SELECTION_RESULT");
            if (carItemInfo != null) {
                // Reloads using the selected car's id instead of null.
                refreshViolation(carItemInfo.getId());
            }
        }
    }

    @Override
    public void setHomeInfo(ViolationHomeInfo data) {
        // A null update is ignored, so the current content stays on screen.
        if (data != null) {
            mViolationHomeInfo = data;
            fillContent();
        }
    }
}
