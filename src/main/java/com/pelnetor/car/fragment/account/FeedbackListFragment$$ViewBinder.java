/*
 * Binds FeedbackListFragment's input field to mContentEt and routes debounced taps on the send
 * button to onSendButtonClick, after the parent binds the list views. unbind drops mContentEt once
 * the parent has cleared its fields.
 */
package com.pelnetor.car.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class FeedbackListFragment$$ViewBinder<T extends FeedbackListFragment> extends
    RefreshListFragment$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.feedback_content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.feedback_content_et, "field 'mContentEt'");
    view = finder.findRequiredView(source, R.id.feedback_send_bt, "method 'onSendButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mContentEt = null;
  }
}
