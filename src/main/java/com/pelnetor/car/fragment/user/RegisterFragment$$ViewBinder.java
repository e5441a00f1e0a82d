/*
 * Connects the registration popup's layout views to the RegisterFragment fields and its click
 * handlers, after first letting the base popup binder bind its own views. bind looks up each view
 * by its resource id and casts it to the field's type. The fragment's four click methods are wired
 * through debounced listeners. unbind clears the same five fields after the base popup binder has
 * cleared its own. The fragment's methods read these fields, so bind must run before any of them.
 */
package com.pelnetor.car.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> extends PopupFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base popup views are bound first, so a missing base view fails before any register view
        // is touched.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from the inflated layout; the quoted text
        // names the field in that error message.
        view = finder.findRequiredView(source, R.id.register_pw_et, "field 'mPassEt'");
        target.mPassEt = finder.castView(view, R.id.register_pw_et, "field 'mPassEt'");
        view = finder.findRequiredView(source, R.id.register_verify_code_et, "field 'mVerifyCodeEt'");
        target.mVerifyCodeEt = finder.castView(view, R.id.register_verify_code_et, "field 'mVerifyCodeEt'");
        // This view is both a field and a click target, so one lookup serves the cast and the
        // listener below.
        view = finder.findRequiredView(source, R.id.verify_code_right_fetch_code_bt, "field 'mVerifyCodeSendTv' and method 'onSendCodeButtonClick'");
        target.mVerifyCodeSendTv = finder.castView(view, R.id.verify_code_right_fetch_code_bt, "field 'mVerifyCodeSendTv'");
        // DebouncingOnClickListener drops a second click that arrives right after the first, so a
        // double tap sends one code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendCodeButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.register_mobile_et, "field 'mMobileEt'");
        target.mMobileEt = finder.castView(view, R.id.register_mobile_et, "field 'mMobileEt'");
        view = finder.findRequiredView(source, R.id.register_legal_tv, "field 'mLegalTv'");
        target.mLegalTv = finder.castView(view, R.id.register_legal_tv, "field 'mLegalTv'");
        // The login and submit buttons have no fields, only click listeners.
        view = finder.findRequiredView(source, R.id.register_login_bt, "method 'onGotoLoginButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGotoLoginButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.register_submit_bt, "method 'onRegisterButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterButtonClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only fields are cleared; the listeners remain on the views, which are dropped with the
        // layout.
        target.mPassEt = null;
        target.mVerifyCodeEt = null;
        target.mVerifyCodeSendTv = null;
        target.mMobileEt = null;
        target.mLegalTv = null;
    }
}
