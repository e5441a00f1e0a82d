/*
 * Registration popup: the user enters a mobile number, requests a verification code, types a
 * password and submits. A code request walks through a staged count: a text code first, then a
 * voice code, then a customer-service dialog, with a 30-second countdown on the send button after
 * each success. Submitting chains three requests: it fetches an encryption key, sends the
 * encrypted mobile and password with the code, and then checks for a registration reward. It
 * either just closes or also opens RegisterSuccessFragment. The countdown timer is shared state
 * and is cancelled whenever the popup closes or switches to login.
 */
package com.pelnetor.car.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.RegisterRewardInfo;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.model.uc.UCKeyInfo;
import com.pelnetor.car.model.uc.UCRegisterInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.encrypt.EncryptUtils;
import com.pelnetor.car.view.LinkSpan;
import com.pelnetor.car.view.RichEditText;

/**
 * 文件描述: 注册fragment
 */

public class RegisterFragment extends PopupFragment {

    public static final String KEY_FROM_LOGIN = "car.key.FROM_LOGIN";

    @Bind(R.id.register_pw_et)
    RichEditText mPassEt;

    @Bind(R.id.register_verify_code_et)
    RichEditText mVerifyCodeEt;

    @Bind(R.id.verify_code_right_fetch_code_bt)
    TextView mVerifyCodeSendTv;

    /**
     * Counts successful code sends; 0 selects a text code, 1 a voice code, and 2 or more the
     * service dialog, both for the click action and for the button label.
     */
    private int mSendTimes = 0;

    @Bind(R.id.register_mobile_et)
    RichEditText mMobileEt;

    @Bind(R.id.register_legal_tv)
    TextView mLegalTv;

    /**
     * Holds the running countdown so it can be cancelled before a new one starts or when the popup
     * closes.
     */
    private CountDownTimer mTimer;

    public static RegisterFragment newInstance() {

        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TDManager.onRegisterPageShown();
        SpannableString legalSs = new SpannableString("阅读并同意《服务协议》");
        // The link span starts at index 5, the opening 《, and runs to the end, so only the
        // bracketed agreement title is clickable.
        legalSs.setSpan(new LinkSpan(getResources().getColor(R.color.legal_text_color), true) {
            @Override
            public void onClick(View widget) {
                startActivity(IntentFactory.createWebGatewayIntent(mActivity, "https://car-service.example/about/agreement"));
            }
        }, 5, legalSs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLegalTv.setText(legalSs);
        // LinkMovementMethod is what delivers clicks to the span; without it the text is not
        // clickable.
        mLegalTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the pressed link from being painted with a colored
        // background.
        mLegalTv.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    protected boolean showContentAnim() {
        return false;
    }

    @Override
    protected boolean dismissWhenTouchBackground() {
        return false;
    }

    @OnClick(R.id.register_login_bt)
    public void onGotoLoginButtonClick() {
        // Cancelling first also restores the send button, so no countdown keeps ticking on a popup
        // that is closing.
        tryCancelTimer();
        dismiss(true);
        LoginFragment loginFragment = LoginFragment.newInstance();
        loginFragment.setOnPopupFragmentDismissListener(mOnPopupFragmentDismissListener);
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, loginFragment, true, true);
    }

    @OnClick(R.id.verify_code_right_fetch_code_bt)
    public void onSendCodeButtonClick() {
        String mobile = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            alert("请输入手机号");
        } else {
            // A failed send leaves mSendTimes unchanged, so the same kind of code is offered
            // again.
            switch (mSendTimes) {
                case 0:
                    // 发送验证码
                    sendCode(mobile);
                    break;
                case 1:
                    // 发送语音验证码
                    sendVoiceCode(mobile);
                    break;
                default:
                    // 联系客服
                    showKefuDialog();
                    break;
            }
        }
    }

    @OnClick(R.id.register_submit_bt)
    public void onRegisterButtonClick() {
        // 注册
        String mobile = mMobileEt.getText().toString().trim();
        String pass = mPassEt.getText().toString().trim();
        String verifyCode = mVerifyCodeEt.getText().toString().trim();

        // Fields are checked in the order mobile, code, password, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(mobile)) {
            alert("请输入手机号");
        } else if (TextUtils.isEmpty(verifyCode)) {
            alert("请输入验证码");
        } else if (TextUtils.isEmpty(pass)) {
            alert("请输入密码");
        } else {
            register(mobile, pass, verifyCode);
        }
    }

    private void register(final String finalMobile, final String finalPassword, final String finalVerifyCode) {
        // The progress indicator stays up through all three chained requests; only a failure or
        // the reward request's onFinish hides it.
        showProgress();
        doRequest(RequestFactory.createKeyRequest(new ApiRequestListener<UCKeyInfo>(RegisterFragment.this) {
            @Override
            public void onSuccess(UCKeyInfo response) {
                // Drops 27 leading and 26 trailing characters of the returned key before it is
                // used to encrypt.
                String publicKey = response.getEncryptInfo().getPublicKey().substring(27, response.getEncryptInfo().getPublicKey().length() - 26);
                String mobile = EncryptUtils.getEncryptString(finalMobile, publicKey);
                String password = EncryptUtils.getEncryptString(finalPassword, publicKey);
                // The verification code is sent as typed; only the mobile number and password are
                // encrypted.
                doRegister(mobile, password, finalVerifyCode, response.getEncryptInfo().getFieldValue());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
                hideProgress();
            }

            // Left empty so the progress indicator survives into doRegister.
            @Override
            public void onFinish() {

            }
        }));
    }

    private void doRegister(String mobile, String password, String verifyCode, String encryptCode) {
        doRequest(RequestFactory.createRegisterRequest(mobile, password, verifyCode, encryptCode, new ApiRequestListener<UCRegisterInfo>(RegisterFragment.this) {
            @Override
            public void onSuccess(UCRegisterInfo response) {
                // User data is saved before the reward check, so a failed reward request still
                // leaves the user registered.
                UserManager.saveUserInfo(response);
                UserManager.bindCID();
                UserManager.updatePcode();
                toast("注册成功");
                checkRegisterReward();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                toast(errMsg);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void checkRegisterReward() {
        doRequest(RequestFactory.createRegisterRewardInfoRequest(new ApiRequestListener<RegisterRewardInfo>(RegisterFragment.this) {
            @Override
            public void onSuccess(RegisterRewardInfo response) {
                // A reward of 0 or less just closes the popup; a positive amount also opens the
                // success popup with that reward.
                if (response.getAmount() > 0) {
                    dismiss();
                    FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, RegisterSuccessFragment.newInstance(response), false, true);
                } else {
                    dismiss();
                }
            }

            // Registration has already succeeded here, so the error is shown and the popup still
            // closes.
            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
                dismiss();
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    private void sendCode(String mobile) {
        showProgress();
        doRequest(RequestFactory.createSendMobileCodeRequest(mobile, new ApiRequestListener<SimpleInfo>(RegisterFragment.this) {
            @Override
            public void onSuccess(SimpleInfo response) {
                // The timer starts before the count rises. startTimer's reset writes the label
                // from the old count, the ticks then overwrite it, and on finish the label
                // reflects the new count.
                startTimer();
                mSendTimes++;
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

    private void sendVoiceCode(String mobile) {
        showProgress();
        doRequest(RequestFactory.createSendVoiceCodeRequest(mobile, new ApiRequestListener<SimpleInfo>(RegisterFragment.this) {
            @Override
            public void onSuccess(SimpleInfo response) {
                startTimer();
                mSendTimes++;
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

    private void showKefuDialog() {
        DialogFactory.makeTelDialog(mActivity).show();
    }

    private void startTimer() {
        tryCancelTimer();
        mVerifyCodeSendTv.setEnabled(false);
        // 30 000 ms total with 1 000 ms ticks; the label shows whole seconds by integer division,
        // so 29 999 ms left reads as 29s.
        mTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mVerifyCodeSendTv.setText("倒计时" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        }.start();
    }

    @Override
    protected boolean handleGeneralNetwork(int errCode, String errMsg) {
        return false;
    }

    /**
     * Every plain dismiss cancels the countdown so its callbacks stop updating the button.
     */
    @Override
    protected void dismiss() {
        tryCancelTimer();
        super.dismiss();
    }

    /**
     * Re-enables the button and labels it with the next action: after one successful text code the
     * count is 1, so it reads as the voice-code option.
     */
    private void onTimerFinish() {
        mVerifyCodeSendTv.setEnabled(true);
        String text;
        switch (mSendTimes) {
            case 0:
                text = "获取验证码";
                break;
            case 1:
                text = "获取语音验证码";
                break;
            default:
                text = "联系客服";
                break;
        }
        mVerifyCodeSendTv.setText(text);
    }

    /**
     * onTimerFinish runs even when no timer exists, so this also resets the button label and
     * enabled state.
     */
    private void tryCancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        onTimerFinish();
    }
}
