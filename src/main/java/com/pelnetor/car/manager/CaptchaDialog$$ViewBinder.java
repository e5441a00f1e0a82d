/*
 * Binds CaptchaDialog's three @Bind fields to views in the inflated captcha layout and routes
 * clicks on the captcha image view to onCaptchaClick. ButterKnife.bind(this, captchaView) in
 * CaptchaDialog.createDialog triggers bind, and unbind sets the fields back to null.
 */
package com.pelnetor.car.manager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class CaptchaDialog$$ViewBinder<T extends CaptchaDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so layout
        // and field must stay in step.
        view = finder.findRequiredView(source, R.id.dialog_captcha_et, "field 'mCaptchaEt'");
        target.mCaptchaEt = finder.castView(view, R.id.dialog_captcha_et, "field 'mCaptchaEt'");
        view = finder.findRequiredView(source, R.id.captcha_right_captcha_tv,
                "field 'mCaptchaTv' and method 'onCaptchaClick'");
        target.mCaptchaTv = finder.castView(view, R.id.captcha_right_captcha_tv, "field 'mCaptchaTv'");
        // The debouncing listener ignores rapid repeat taps, so one tap starts one captcha
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCaptchaClick();
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_captcha_message_tv, "field 'mMessageTv'");
        target.mMessageTv = finder.castView(view, R.id.dialog_captcha_message_tv, "field 'mMessageTv'");
    }

    @Override
    public void unbind(T target) {
        target.mCaptchaEt = null;
        target.mCaptchaTv = null;
        target.mMessageTv = null;
    }
}
