/*
 * Second step of a password reset, where the user types the SMS code and a new password, and both
 * are sent once the mobile number and password are encrypted with a key fetched from the server.
 * The mobile number and a send count arrive as arguments. When the code button's 30-second
 * countdown ends, the count decides whether that button goes back to step 1 or opens a phone
 * dialog. Submitting chains two requests, the key fetch and then the reset, under one progress
 * indicator.
 */
package com.pelnetor.car.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.navi.NavigationFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.model.uc.UCKeyInfo;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.PassInputUtils;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.utils.encrypt.EncryptUtils;
import com.pelnetor.car.view.RichEditText;

/**
 * @描述 输入验证码修改密码的页面
 */
public class ForgetPasswordStep2 extends NavigationFragment {
    private static final int WAIT_TIME = 1000 * 30;
    @Bind(R.id.password_right_encrypt_bt)
    ImageView mPassEncryptIv;
    @Bind(R.id.forget_pass_et)
    RichEditText mPassEt;
    @Bind(R.id.forget_verify_code_et)
    RichEditText mVerifyCodeEt;
    @Bind(R.id.verify_code_right_fetch_code_bt)
    TextView mVerifyCodeSendTv;
    private String mMobile;
    private CountDownTimer mTimer;
    /**
     * Number of code sends so far. A value of 1 keeps the button on the return-to-step-1 path, and
     * any other value switches it to the phone dialog.
     */
    private int mSendTimes;

    public static ForgetPasswordStep2 newInstance(String mobile, int sendTimes) {
        Bundle args = new Bundle();
        args.putString("car.key.MOBILE", mobile);
        args.putInt("car.key.SEND_TIMES", sendTimes);
        ForgetPasswordStep2 fragment = new ForgetPasswordStep2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forget_step2;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        mMobile = args.getString("car.key.MOBILE", "");
        // A missing count defaults to 1 and a missing mobile to the empty string, which
        // onViewCreated treats as bad data.
        mSendTimes = args.getInt("car.key.SEND_TIMES", 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a mobile number there is nothing to reset, so the page shows an error toast and
        // leaves through backToStep1 instead of starting the countdown.
        if (TextUtils.isEmpty(mMobile)) {
            toast("数据错误");
            backToStep1();
        } else {
            startCountdown();
            refreshEncryptIcon();
        }
    }

    private void startCountdown() {
        // tryCancelTimer stops any running timer and calls onTimerFinish, which re-enables the
        // button, so the disable below must come after it.
        tryCancelTimer();
        mVerifyCodeSendTv.setEnabled(false);
        mVerifyCodeSendTv.setTextColor(Color.WHITE);
        mTimer = new CountDownTimer(WAIT_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 29400 ms left shows 29.
                mVerifyCodeSendTv.setText(String.format("倒计时%1$ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        }.start();
    }

    private void tryCancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Runs even when no timer exists, so either way the button gets the label that matches the
        // current count.
        onTimerFinish();
    }

    private void onTimerFinish() {
        mVerifyCodeSendTv.setEnabled(true);
        if (mSendTimes == 1) {
            mVerifyCodeSendTv.setText("获取语音验证码");
        } else {
            mVerifyCodeSendTv.setText("联系客服");
        }
    }

    @OnClick(R.id.verify_code_right_fetch_code_bt)
    public void onResendVerifyCode() {
        // With a count of 1 this replaces the page with step 1 carrying count 2. With any other
        // count it opens the phone dialog.
        if (mSendTimes == 1) {
            backToStep1();
        } else {
            DialogFactory.makeTelDialog(mActivity).show();
        }
    }

    private void backToStep1() {
        SoftInputUtils.hideSoftInput(mActivity);
        // Without a navigator the whole host is finished instead.
        if (mFragmentNavigator != null) {
            mFragmentNavigator.replaceFragment(ForgetPasswordStep1.newInstance(mMobile, mSendTimes + 1));
        } else {
            finish();
        }
    }

    @OnClick(R.id.forget_step2_submit_bt)
    public void onSubmitButtonClick() {
        SoftInputUtils.hideSoftInput(mActivity);
        String pass = mPassEt.getText().toString().trim();
        String verifyCode = mVerifyCodeEt.getText().toString().trim();
        // The code is checked before the password, so when both are empty only the code prompt
        // appears.
        if (TextUtils.isEmpty(verifyCode)) {
            toast("请输入验证码");
        } else if (TextUtils.isEmpty(pass)) {
            toast("请输入密码");
        } else {
            resetPassword(pass, verifyCode);
        }
    }

    /**
     * Picks the dark icon that matches the password field's encrypt state as reported by
     * PassInputUtils, and it is set once when the view is created.
     */
    private void refreshEncryptIcon() {
        if (PassInputUtils.isShowEncrypt(mPassEt.getEditText()))
            mPassEncryptIv.setImageResource(R.drawable.ic_small_pw_invisible_dark);
        else
            mPassEncryptIv.setImageResource(R.drawable.ic_small_pw_visible_dark);
    }

    private void resetPassword(final String password, final String verifyCode) {
        showProgress();
        doRequest(RequestFactory.createKeyRequest(new ApiRequestListener<UCKeyInfo>(this) {
                    @Override
                    public void onSuccess(UCKeyInfo response) {
                        // The key is the public key string minus its first 27 and last 26
                        // characters. A 100-character string yields indexes 27 to 73, which is 47
                        // characters.
                        String key = response.getEncryptInfo().getPublicKey().substring(27, response.getEncryptInfo().getPublicKey().length() - 26);
                        String encryptedMobile = EncryptUtils.getEncryptString(mMobile, key);
                        String encryptedPassword = EncryptUtils.getEncryptString(password, key);
                        doResetPassword(encryptedMobile, encryptedPassword, verifyCode, response.getEncryptInfo().getFieldValue());
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                        hideProgress();
                    }

                    // Left empty so the progress stays up while doResetPassword runs, while the
                    // failure path above hides it itself.
                    @Override
                    public void onFinish() {

                    }
                })
        );
    }

    private void doResetPassword(String mobile, String password, String verifyCode, String encryptCode) {
        doRequest(RequestFactory.createResetPasswordRequest(mobile, password, verifyCode, encryptCode, new ApiRequestListener<SimpleInfo>(this) {
                    @Override
                    public void onSuccess(SimpleInfo response) {
                        toast("重置成功，请重新登录");
                        finish();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress indicator first shown in resetPassword.
                        hideProgress();
                    }
                })
        );
    }


    /**
     * Returns false for every error code and message.
     */
    @Override
    protected boolean handleGeneralNetwork(int errCode, String errMsg) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops later ticks or the finish callback from writing to the button
        // after the view is torn down.
        tryCancelTimer();
        super.onDestroyView();
    }
}
