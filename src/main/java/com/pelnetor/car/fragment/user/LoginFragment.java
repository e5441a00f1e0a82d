/*
 * Popup login form that prefills the last used account and checks the mobile, the password and,
 * when visible, the captcha. It then fetches an encryption key and sends an encrypted login
 * request. The captcha field stays hidden until the server returns a wrong-captcha code, and each
 * such failure then refreshes the image in mCaptchaTv and the code in mCaptchaCode. Repeated
 * wrong-password answers escalate from a toast to a dialog offering the reset screen, and buttons
 * lead to registration or to that screen.
 */
package com.pelnetor.car.fragment.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.listener.UCaptchaRequestListener;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.uc.UCKeyInfo;
import com.pelnetor.car.model.uc.UCLoginInfo;
import com.pelnetor.car.model.uc.UCaptchaInfo;
import com.pelnetor.car.ui.ForgetActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.utils.encrypt.EncryptUtils;
import com.pelnetor.car.view.RichEditText;

/**
 * @描述 输入账号密码登录的Fragment
 */
public class LoginFragment extends PopupFragment {
    /**
     * Argument key read in onFetchArguments. newInstance puts no arguments, so the flag is false
     * unless a caller adds it.
     */
    public static final String KEY_FROM_REGISTER = "car.key.FROM_REGISTER";
    /**
     * Counts wrong-password answers for the life of this fragment, and it is only ever incremented
     * here.
     */
    private  int pswErrTimes=0;//此参数用来跟踪密码输入错误的次数
    @Bind(R.id.captcha_right_captcha_tv)
    TextView mCaptchaTv;
    @Bind(R.id.login_captcha_et)
    RichEditText mCaptchaEt;
    @Bind(R.id.login_pw_et)
    RichEditText mPassEt;
    @Bind(R.id.login_mobile_et)
    RichEditText mMobileEt;
    private boolean mFromRegister;
    /**
     * Code returned with the latest captcha image, sent along with the typed captcha. It stays
     * null until a fetch succeeds.
     */
    private String mCaptchaCode;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        mFromRegister = args.getBoolean(KEY_FROM_REGISTER);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCaptchaTv.setTextColor(Color.WHITE);
        // The captcha input starts hidden, and doLogin reveals it the first time the server
        // demands a captcha.
        mCaptchaEt.setVisibility(View.GONE);

        String lastAccount = UserManager.getLastLoginAccount();
        if (!TextUtils.isEmpty(lastAccount)) {
            mMobileEt.getEditText().setText(lastAccount);
        }
    }

    @OnClick(R.id.captcha_right_captcha_tv)
    public void onCaptchaClick() {
        refreshCaptcha();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    protected boolean showContentAnim() {
        return false;
    }

    @Override
    protected boolean dismissWhenTouchBackground() {
        return false;
    }

    @OnClick(R.id.login_register_bt)
    public void onGotoRegisterButtonClick() {
        // The login popup is dismissed before the register popup is added, and the register popup
        // inherits the same dismiss listener. mActivity must be a SingleFragmentActivity or the
        // cast fails.
        dismiss(true);
        RegisterFragment registerFragment = RegisterFragment.newInstance();
        registerFragment.setOnPopupFragmentDismissListener(mOnPopupFragmentDismissListener);
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, registerFragment, true, true);
    }

    @OnClick(R.id.login_forget_bt)
    public void onForgetButtonClick() {
        gotoResetPassword();
    }

    private void gotoResetPassword() {
        startActivity(ForgetActivity.class);

    }

    @OnClick(R.id.login_submit_bt)
    public void onSubmitButtonClick() {
        // Checks and login use the trimmed text.
        String mobile = mMobileEt.getText().toString().trim();
        String pass = mPassEt.getText().toString().trim();
        String captcha = null;
        SoftInputUtils.hideSoftInput(mActivity);
        // isShown also requires every ancestor to be visible, so a hidden captcha field leaves
        // captcha null and skips its check.
        if (mCaptchaEt.isShown()) {
            captcha = mCaptchaEt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(mobile)) {
            alert("请输入手机号");
        } else if (TextUtils.isEmpty(pass)) {
            alert("请输入密码");
        } else if (mCaptchaEt.isShown() && TextUtils.isEmpty(captcha)) {
            alert("请输入验证码");
        }
        else {
            // An empty captcha is sent when the field is hidden.
            login(mobile, pass, mCaptchaEt.isShown() ? captcha : "");
        }
    }

    private void onLoginFailure(int errCode, String errMsg) {
        toast(errMsg);
    }

    private void login(final @NonNull String mobile, final  @NonNull String password, final @NonNull String captcha) {
        showProgress();
        doRequest(RequestFactory.createKeyRequest(new ApiRequestListener<UCKeyInfo>(this) {
                    @Override
                    public void onSuccess(UCKeyInfo response) {
                        // Strips the first 27 and last 26 characters of the public key, so a
                        // 100-character key gives the 47 characters from index 27 to 73.
                        String key = response.getEncryptInfo().getPublicKey().substring(27, response.getEncryptInfo().getPublicKey().length() - 26);
                        String encryptedMobile = EncryptUtils.getEncryptString(mobile, key);
                        String encryptedPassword = EncryptUtils.getEncryptString(password, key);
                        doLogin(encryptedMobile, encryptedPassword, captcha, mCaptchaCode, response.getEncryptInfo().getFieldValue());
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        hideProgress();
                        onLoginFailure(errCode, errMsg);
                    }

                    // Empty so the progress stays up through doLogin, whose onFinish hides it,
                    // while the failure path above hides it itself.
                    @Override
                    public void onFinish() {
                    }
                })
        );
    }

    /**
     * Only delegates to the base dismiss.
     */
    @Override
    protected void dismiss() {
        super.dismiss();
    }

    private void doLogin(final @NonNull String mobile, final @NonNull String password, final @NonNull String captcha, final @NonNull String captchaCode, final @NonNull String encryptCode) {
        doRequest(RequestFactory.createLoginRequest(mobile, password, captcha, captchaCode, encryptCode, new ApiRequestListener<UCLoginInfo>(this) {
                    @Override
                    public void onSuccess(UCLoginInfo response) {
                        // On success the user info is saved, the CID bound and the pcode updated,
                        // and only then does the popup close.
                        UserManager.saveUserInfo(response);
                        UserManager.bindCID();
                        UserManager.updatePcode();
                        toast("登录成功");
                        dismiss();

                    }
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // A wrong-captcha answer either reveals the hidden field, so the next
                        // submit must include a captcha, or clears a bad entry if the field was
                        // already shown. Both paths load a new image.
                        if (errCode == HttpResponseCodes.ERR_WRONG_CAPTCHA) {
                            if (!mCaptchaEt.isShown()) { // captcha now required
                                mCaptchaEt.setVisibility(View.VISIBLE);
                            } else { // captcha error
                                toast(errMsg);
                                mCaptchaEt.clear();
                            }
                            refreshCaptcha();
                        } else if(HttpResponseCodes.ERR_ACCOUNT_PASSWORD==errCode){

                            // The first wrong-password answer sees 0 and only shows a toast. The
                            // second sees 1 and opens the reset dialog, and so does every later
                            // one.
                            if(pswErrTimes>=1){
                                new CDialog.Builder(mActivity)
                                        .setTitle("提示")
                                        .setMessage("密码错误，是否忘记密码？")
                                        .setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                gotoResetPassword();
                                            }
                                        })
                                        .setNegativeButton("重新输入", null)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .create()
                                        .show();
                            }else{
                                toast(errMsg);
                            }
                            pswErrTimes++;
                        }
                        else {
                            toast(errMsg);
                        }
                    }
                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                })
        );
    }

    private void refreshCaptcha() {
        // Disabling the view until onFinish stops a second tap from starting overlapping captcha
        // requests.
        mCaptchaTv.setEnabled(false);
        // Placeholder text appears only while no image is set, so a later refresh keeps the
        // previous image visible until the new one arrives.
        if (mCaptchaTv.getBackground() == null) {
            mCaptchaTv.setText("正在获取");
        }
        doRequest(RequestFactory.createUCaptchaRequest(this, new UCaptchaRequestListener() {
                    @Override
                    public void onSuccess(UCaptchaInfo response) {
                        LogUtils.d(this, response.toString());
                        mCaptchaCode = response.getCaptchaCode();
                        // The text is cleared so that only the image, set as the background,
                        // shows.
                        mCaptchaTv.setText("");
                        mCaptchaTv.setBackgroundDrawable(new BitmapDrawable(response.getCaptcha()));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables tapping for the next refresh. A failed fetch leaves any
                        // previous image in place.
                        mCaptchaTv.setEnabled(true);
                        LogUtils.d(this, "finish");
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

}
