/*
 * Connects the three share buttons in the invite layout to the matching InviteFragment handlers
 * when ButterKnife binds the fragment's view. Each lookup uses findRequiredView, so a layout
 * missing any of these ids fails at bind time, and the error names the method in quotes.
 */
package com.pelnetor.car.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class InviteFragment$$ViewBinder<T extends InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_share_weibo_bt, "method 'onWeiboBtClick'");
    // DebouncingOnClickListener ignores quick repeated taps, so a double tap starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiboBtClick();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_share_wechat_bt, "method 'onWechatBtClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatBtClick();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_share_circle_bt, "method 'onCircleBtClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleBtClick();
      }
    });
  }

  /**
   * There is nothing to clear here, because bind only sets click listeners and assigns no fields
   * on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
