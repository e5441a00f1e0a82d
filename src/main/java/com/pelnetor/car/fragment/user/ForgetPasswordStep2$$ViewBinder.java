/*
 * Connects a ForgetPasswordStep2 instance to its layout. bind looks up four views by ID, stores
 * them in the fragment's fields, and sends clicks on the code button and the submit button to the
 * fragment's handlers. unbind clears the stored views again.
 */
package com.pelnetor.car.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class ForgetPasswordStep2$$ViewBinder<T extends ForgetPasswordStep2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is missing from the source,
    // so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.password_right_encrypt_bt, "field 'mPassEncryptIv'");
    target.mPassEncryptIv = finder.castView(view, R.id.password_right_encrypt_bt, "field 'mPassEncryptIv'");
    view = finder.findRequiredView(source, R.id.forget_pass_et, "field 'mPassEt'");
    target.mPassEt = finder.castView(view, R.id.forget_pass_et, "field 'mPassEt'");
    view = finder.findRequiredView(source, R.id.forget_verify_code_et, "field 'mVerifyCodeEt'");
    target.mVerifyCodeEt = finder.castView(view, R.id.forget_verify_code_et, "field 'mVerifyCodeEt'");
    // This view is both a field and a click target, and its debouncing listener drops a repeat
    // click that arrives before it re-arms.
    view = finder.findRequiredView(source, R.id.verify_code_right_fetch_code_bt, "field 'mVerifyCodeSendTv' and method 'onResendVerifyCode'");
    target.mVerifyCodeSendTv = finder.castView(view, R.id.verify_code_right_fetch_code_bt, "field 'mVerifyCodeSendTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onResendVerifyCode();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_step2_submit_bt, "method 'onSubmitButtonClick'");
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
   * Only fields are cleared here, because the submit button never had a field.
   */
  @Override public void unbind(T target) {
    target.mPassEncryptIv = null;
    target.mPassEt = null;
    target.mVerifyCodeEt = null;
    target.mVerifyCodeSendTv = null;
  }
}
