/*
 * Wires the oil card apply fragment's views through ButterKnife. bind finds the submit button and
 * content text view in the source, assigns them to the target's fields and routes submit clicks to
 * onSubmit. unbind clears both fields so the fragment stops holding the views.
 */
package com.pelnetor.car.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class ApplyOilCardDescFragment$$ViewBinder<T extends ApplyOilCardDescFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oil_card_apply_submit_bt, "field 'mSubmitBt' and method 'onSubmit'");
    target.mSubmitBt = finder.castView(view, R.id.oil_card_apply_submit_bt, "field 'mSubmitBt'");
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap does not start two address requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.oil_card_apply_content_tv, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.oil_card_apply_content_tv, "field 'mContentTv'");
  }

  @Override
  public void unbind(T target) {
    target.mSubmitBt = null;
    target.mContentTv = null;
  }
}
