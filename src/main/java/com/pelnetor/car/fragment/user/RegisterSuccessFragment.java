/*
 * Popup shown after registration when a reward was granted. The reward travels in the fragment
 * arguments, is read back in onFetchArguments, and is formatted into a description whose coupon
 * phrase is a link to the coupon screen. The invite button shares to the circle platform once
 * external storage write permission is held. Without the permission it first requests it, and the
 * grant callback resumes the share. ShareManager calls back into getContent for the shared title,
 * text, image and link.
 */
package com.pelnetor.car.fragment.user;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.model.RegisterRewardInfo;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.utils.MoneyUtils;
import com.pelnetor.car.view.LinkSpan;

/**
 * 文件描述: 注册成功Fragment
 */

public class RegisterSuccessFragment extends PopupFragment implements ShareManager.ShareAdapter {

    /**
     * Argument key under which the reward object is stored as a Serializable.
     */
    public static final String KEY_REGISTER_REWARD = "car.key.REGISTER_REWARD";

    @Bind(R.id.resiter_success_desc_tv)
    TextView mDescTv;

    ShareManager mShareManager;

    /**
     * Filled from the arguments and read in onViewCreated to format the amount.
     */
    private RegisterRewardInfo mRegisterRewardInfo;

    public static RegisterSuccessFragment newInstance(RegisterRewardInfo registerRewardInfo) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_REGISTER_REWARD, registerRewardInfo);

        RegisterSuccessFragment fragment = new RegisterSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle bundle) {
        super.onFetchArguments(bundle);
        mRegisterRewardInfo = (RegisterRewardInfo) bundle.getSerializable(KEY_REGISTER_REWARD);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_register_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Formats the reward amount into the description resource string.
        String text = String.format(getString(R.string.register_reward_desc), MoneyUtils.formatMoney(mRegisterRewardInfo.getAmount()));
        SpannableString ss = new SpannableString(text);
        // The link spans the 8 characters of this phrase, so start + 8 ends right after it. The
        // formatted text must contain the phrase, or start is -1.
        int start = text.indexOf("我的账户-优惠券");
        // Tapping the phrase closes this popup before opening the coupon screen.
        ss.setSpan(new LinkSpan(getResources().getColor(R.color.theme_color), true) {
            @Override
            public void onClick(View widget) {
                dismiss();
                startActivity(CouponActivity.class);
            }
        }, start, start + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Required for the span's onClick to receive taps; the transparent highlight hides the
        // press color.
        mDescTv.setMovementMethod(LinkMovementMethod.getInstance());
        mDescTv.setHighlightColor(Color.TRANSPARENT);
        mDescTv.setText(ss);
        // 分享
        mShareManager = new ShareManager(mActivity, this);
    }

    @OnClick(R.id.resiter_success_invite_bt)
    public void onShareButtonClick() {
        // 分享
        String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Sharing goes ahead only when storage write permission is already held.
        if (checkPermission(pers)) {
            TDManager.onRegisterSuccessShare();
            mShareManager.shareToCircle();
        } else {
            // Request code 0; the grant callback repeats the share, and a refusal shows a retry
            // toast.
            baseRequestPermissions(pers, 0);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        TDManager.onRegisterSuccessShare();
        mShareManager.shareToCircle();
    }

    @Override
    public void onPermissionNotGranted(int requestCode) {
        super.onPermissionNotGranted(requestCode);
        toast("授权失败，请重试。");
    }

    @Override
    public ShareContent getContent(SharePlatform sharePlatform) {
        ShareContent sc = new ShareContent(mActivity);
        sc.withTitle("加油92折，还有优惠券，快来安途车服加油吧。")
                .withContent("安途车服，一年省两个月的油钱。")
                .withImage(R.drawable.share_logo)
                .withUrl("https://car-service.example/union/invite");
        return sc;
    }
}
