/*
 * Connects a LoginFragment to its layout on top of the popup base binding. bind first lets the
 * base class bind its own views. It then stores the captcha image, captcha field, password field
 * and mobile field, and sends clicks on the captcha image and on the register, forgot-password and
 * submit buttons to the fragment's handlers.
 */
package com.pelnetor.car.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class LoginFragment$$ViewBinder<T extends LoginFragment> extends PopupFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base bind runs first, so the popup's own views are set before this class's views are
    // looked up.
    super.bind(finder, target, source);
    View view;
    // A missing ID makes findRequiredView fail with this description. The captcha view is both a
    // field and a click target, and its debouncing listener drops a repeat click that arrives
    // before it re-arms.
    view = finder.findRequiredView(source, R.id.captcha_right_captcha_tv, "field 'mCaptchaTv' and method 'onCaptchaClick'");
    target.mCaptchaTv = finder.castView(view, R.id.captcha_right_captcha_tv, "field 'mCaptchaTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCaptchaClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_captcha_et, "field 'mCaptchaEt'");
    target.mCaptchaEt = finder.castView(view, R.id.login_captcha_et, "field 'mCaptchaEt'");
    view = finder.findRequiredView(source, R.id.login_pw_et, "field 'mPassEt'");
    target.mPassEt = finder.castView(view, R.id.login_pw_et, "field 'mPassEt'");
    view = finder.findRequiredView(source, R.id.login_mobile_et, "field 'mMobileEt'");
    target.mMobileEt = finder.castView(view, R.id.login_mobile_et, "field 'mMobileEt'");
    view = finder.findRequiredView(source, R.id.login_register_bt, "method 'onGotoRegisterButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGotoRegisterButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_forget_bt, "method 'onForgetButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgetButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_submit_bt, "method 'onSubmitButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmitButtonClick();
        }
      });
  }

  /**
   * Clears the base class's fields first, then the four stored here, since the three button views
   * never had fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mCaptchaTv = null;
    target.mCaptchaEt = null;
    target.mPassEt = null;
    target.mMobileEt = null;
  }
}
