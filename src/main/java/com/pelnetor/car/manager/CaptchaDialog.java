/*
 * Shows a modal dialog that asks the user to type an image captcha. createDialog inflates the
 * layout, binds the views and builds a CDialog whose positive button hands the typed text and the
 * server-issued captcha code to OnCaptchaSubmitListener. show opens the dialog, fetches a fresh
 * image through refreshCaptcha, raises the soft keyboard and shows or hides the optional message.
 * mCaptchaCode holds the code from the latest successful fetch, and any dismissal clears the
 * input.
 */
package com.pelnetor.car.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.UCaptchaRequestListener;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.model.uc.UCaptchaInfo;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.utils.UIUtils;
import com.pelnetor.car.view.RichEditText;

public class CaptchaDialog implements DialogInterface.OnDismissListener {

    @Bind(R.id.dialog_captcha_et)
    RichEditText mCaptchaEt;

    @Bind(R.id.captcha_right_captcha_tv)
    TextView mCaptchaTv;

    @Bind(R.id.dialog_captcha_message_tv)
    TextView mMessageTv;

    /**
     * Code that came with the latest captcha image; null until the first request succeeds, and
     * paired with the typed text on submit.
     */
    private String mCaptchaCode;

    private Activity mActivity;

    private CDialog mCDialog;

    private OnCaptchaSubmitListener mOnCaptchaSubmitListener;

    private String mMessage;

    private String mTitle;

    /**
     * Passes a null message, so show hides the message view.
     */
    public CaptchaDialog(Activity activity, String title, OnCaptchaSubmitListener onCaptchaSubmitListener) {
        this(activity, title, null, onCaptchaSubmitListener);
    }

    public CaptchaDialog(Activity activity, String title, String message, OnCaptchaSubmitListener onCaptchaSubmitListener) {
        mActivity = activity;
        mTitle = title;
        mMessage = message;
        mOnCaptchaSubmitListener = onCaptchaSubmitListener;

        if (mCDialog == null) {
            createDialog();
        }
    }

    private void createDialog() {
        View captchaView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_captcha, null);
        // Fills the @Bind fields from captchaView before the dialog is built, so show,
        // refreshCaptcha and getCaptcha can use them.
        ButterKnife.bind(this, captchaView);
        // Back cancels the dialog but a touch outside does not; the negative button has no
        // listener and only closes it.
        mCDialog = new CDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setContentView(captchaView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnCaptchaSubmitListener != null) {
                            // The dialog itself is passed so the caller can dismiss, clear or keep
                            // it open after checking the input.
                            mOnCaptchaSubmitListener.onCaptchaSubmit(CaptchaDialog.this, getCaptcha(), getCaptchaCode());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Every way of closing the dialog goes through onDismiss, which empties the input.
        mCDialog.setOnDismissListener(this);
    }

    public void show() {
        if (mCDialog == null) {
            createDialog();
        }

        try {
            mCDialog.show();
            // Each show requests a new image, so a reopened dialog never reuses the previous
            // captcha.
            refreshCaptcha();

            if (mCaptchaEt != null) {
                // Posting defers the keyboard request until the field is attached after show.
                mCaptchaEt.post(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.showSoftInput(mActivity, mCaptchaEt);
                    }
                });
            }

            if (mMessageTv != null) {
                // A null or empty message hides the view; otherwise it is shown with the text.
                if (TextUtils.isEmpty(mMessage)) {
                    mMessageTv.setVisibility(View.GONE);
                } else {
                    mMessageTv.setText(mMessage);
                    mMessageTv.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {

        }
    }

    public void dismiss() {
        if (mCDialog != null) {
            mCDialog.dismiss();
        }
    }

    public void clear() {
        if (mCaptchaEt != null) {
            mCaptchaEt.clear();
        }
    }

    @OnClick(R.id.captcha_right_captcha_tv)
    public void onCaptchaClick() {
        refreshCaptcha();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Leaves the field empty for the next show.
        mCaptchaEt.clear();
    }

    public String getCaptchaCode() {
        return mCaptchaCode;
    }

    public String getCaptcha() {
        // Trimmed, so " ab12 " is submitted as "ab12".
        return mCaptchaEt.getText().toString().trim();
    }

    private void refreshCaptcha() {
        // Disabled while the request runs so taps can't start overlapping requests; onFinish
        // enables it again.
        mCaptchaTv.setEnabled(false);
        // The placeholder text appears only before the first image; later refreshes keep the old
        // image visible until the new one arrives.
        if (mCaptchaTv.getBackground() == null) {
            mCaptchaTv.setText("正在获取");
        }

        VolleyUtils.addRequest(RequestFactory.createUCaptchaRequest(null, new UCaptchaRequestListener() {
            @Override
            public void onSuccess(UCaptchaInfo response) {
                LogUtils.d(this, response.toString());
                mCaptchaCode = response.getCaptchaCode();
                mCaptchaTv.setText("");
                // The image becomes the view's background, and the text is cleared so it does not
                // cover the image.
                mCaptchaTv.setBackgroundDrawable(new BitmapDrawable(response.getCaptcha()));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failed fetch leaves mCaptchaCode and the image from the previous success in
                // place.
                UIUtils.toast(mActivity, errMsg);
            }

            @Override
            public void onFinish() {
                mCaptchaTv.setEnabled(true);
                LogUtils.d(this, "finish");
            }
        }));
    }

    public interface OnCaptchaSubmitListener {
        public void onCaptchaSubmit(CaptchaDialog dialog, String captcha, String captchaCode);
    }
}
