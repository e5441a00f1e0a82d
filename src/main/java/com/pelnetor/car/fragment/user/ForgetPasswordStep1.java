/*
 * First step of a password reset. The page fetches a captcha image when its view is created and
 * again on each tap. It keeps the code the captcha listener reports, checks that the mobile and
 * captcha inputs are filled, and then requests a text or voice code depending on mSendTimes. On
 * success it moves on to step 2 with the mobile and mSendTimes. On failure it shows the error and
 * loads a new captcha.
 */
package com.pelnetor.car.fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.navi.NavigationFragment;
import com.pelnetor.car.http.CaptchaListener;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.view.RichEditText;

/**
 * @描述 输入手机号和图形验证码获取重置密码验证码的页面
 */
public class ForgetPasswordStep1 extends NavigationFragment {
    @Bind(R.id.forget_mobile_et)
    RichEditText mMobileEt;
    @Bind(R.id.forget_captcha_et)
    RichEditText mCaptchaEt;
    @Bind(R.id.captcha_right_captcha_tv)
    TextView mCaptchaTv;
    /**
     * Prefills the mobile input when it is not empty.
     */
    private String mMobile;
    /**
     * 1 sends a text-message code; a later pass (back from step 2) sends a voice code.
     */
    private int mSendTimes;
    /**
     * Sent together with the typed captcha. It stays null until onCaptchaCodeGet runs for the
     * first captcha response.
     */
    private String mCaptchaCode;

    public static ForgetPasswordStep1 newInstance(String mobile, int sendTimes) {
        Bundle args = new Bundle();
        args.putString("car.key.MOBILE", mobile);
        args.putInt("car.key.SEND_TIMES", sendTimes);
        ForgetPasswordStep1 fragment = new ForgetPasswordStep1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forget_step1;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        mMobile = args.getString("car.key.MOBILE");
        // Defaults to 1, a text-message code, when the caller gave no count.
        mSendTimes = args.getInt("car.key.SEND_TIMES", 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(mMobile)) {
            mMobileEt.getEditText().setText(mMobile);
        }
        // Runs on every view creation, so coming back to this page always loads a new captcha.
        refreshCaptcha();
    }

    @OnClick(R.id.captcha_right_captcha_tv)
    public void onCaptchaClick() {
        refreshCaptcha();
    }

    private void refreshCaptcha() {
        doRequest(RequestFactory.createUCaptchaRequest(this, new CaptchaListener(mCaptchaTv) {
            @Override
            protected void onCaptchaCodeGet(String ucap) {
                mCaptchaCode = ucap;
            }
        }));
    }

    @OnClick(R.id.forget_step1_submit_bt)
    public void onSubmitButtonClick() {
        SoftInputUtils.hideSoftInput(mActivity);
        // Trimmed, so input of only spaces counts as empty.
        String mobile = mMobileEt.getText().toString().trim();
        String captcha = mCaptchaEt.getText().toString().trim();
        // The mobile is checked before the captcha, so only one toast appears and no request is
        // sent.
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
        } else if (TextUtils.isEmpty(captcha)) {
            toast("请输入验证码");
        } else {
            sendCode(mobile, captcha);
        }
    }

    /**
     * mobile is final because the success callback passes it on to step 2.
     */
    private void sendCode(final String mobile, String captcha) {
        showProgress();
        ApiRequestListener<SimpleInfo> listener = new ApiRequestListener<SimpleInfo>(this) {
            @Override
            public void onSuccess(SimpleInfo response) {
                // With no navigator to move on to step 2, the page just closes.
                if (mFragmentNavigator != null) {
                    mFragmentNavigator.replaceFragment(ForgetPasswordStep2.newInstance(mobile, mSendTimes));
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
                // The captcha is checked once per image, so any failure needs a new one.
                mCaptchaEt.clear();
                refreshCaptcha();
            }

            @Override
            public void onFinish() {
                // Pairs with the showProgress call at the start of sendCode.
                hideProgress();
            }
        };
        // A count of 1 sends a text code; any other value, for example 2, sends a voice code.
        if (mSendTimes == 1) {
            doRequest(RequestFactory.createForgetPasswordSendMobileCodeRequest(mobile, captcha, mCaptchaCode, listener));
        } else {
            doRequest(RequestFactory.createForgetPasswordSendVoiceCodeRequest(mobile, captcha, mCaptchaCode, listener));
        }
    }

    @Override
    protected boolean handleGeneralNetwork(int errCode, String errMsg) {
        return false;
    }
}
