/*
 * Butter Knife view binder for ForgetPasswordStep1. It stores the mobile, captcha input and
 * captcha image views in the target. A tap on the captcha image calls onCaptchaClick, and a tap on
 * the submit button calls onSubmitButtonClick. unbind clears the three fields.
 */
package com.pelnetor.car.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class ForgetPasswordStep1$$ViewBinder<T extends ForgetPasswordStep1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_mobile_et, "field 'mMobileEt'");
    target.mMobileEt = finder.castView(view, R.id.forget_mobile_et, "field 'mMobileEt'");
    view = finder.findRequiredView(source, R.id.forget_captcha_et, "field 'mCaptchaEt'");
    target.mCaptchaEt = finder.castView(view, R.id.forget_captcha_et, "field 'mCaptchaEt'");
    // This view is both a field and a click target, so one lookup serves both.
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
    // The submit button is found only to attach its listener; it has no field, so unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.forget_step1_submit_bt, "method 'onSubmitButtonClick'");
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
   * Clears only the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mMobileEt = null;
    target.mCaptchaEt = null;
    target.mCaptchaTv = null;
  }
}
