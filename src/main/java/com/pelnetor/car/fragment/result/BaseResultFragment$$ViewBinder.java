/*
 * Binds the title, message and two button views of the result layout onto a BaseResultFragment.
 * The left and right buttons also get debounced click listeners that call onLeftButtonClick and
 * onRightButtonClick. Every view is looked up as required under source and cast to its field's
 * type. unbind nulls the four fields again.
 */
package com.pelnetor.car.fragment.result;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class BaseResultFragment$$ViewBinder<T extends com.pelnetor.car.fragment.result.BaseResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.result_title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.result_message_tv, "field 'mMessageTv'");
    target.mMessageTv = finder.castView(view, R.id.result_message_tv, "field 'mMessageTv'");
    // The same view is stored in mLeftBt and is also given the listener, which is why the
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.result_button_left, "field 'mLeftBt' and method 'onLeftButtonClick'");
    target.mLeftBt = finder.castView(view, R.id.result_button_left, "field 'mLeftBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLeftButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.result_button_right, "field 'mRightBt' and method 'onRightButtonClick'");
    target.mRightBt = finder.castView(view, R.id.result_button_right, "field 'mRightBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRightButtonClick();
      }
    });
  }

  /**
   * Clears exactly the four fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mMessageTv = null;
    target.mLeftBt = null;
    target.mRightBt = null;
  }
}
