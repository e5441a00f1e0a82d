/*
 * Binds the footer's text view for ButterKnife: bind finds the required view loadmore_footer_text
 * in source, casts it to the field's type and stores it in mTextTv, and unbind sets that field
 * back to null.
 */
package com.pelnetor.car.view.refresh;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class LoadmoreFooterView$$ViewBinder<T extends LoadmoreFooterView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadmore_footer_text, "field 'mTextTv'");
    target.mTextTv = finder.castView(view, R.id.loadmore_footer_text, "field 'mTextTv'");
  }

  @Override public void unbind(T target) {
    target.mTextTv = null;
  }
}
