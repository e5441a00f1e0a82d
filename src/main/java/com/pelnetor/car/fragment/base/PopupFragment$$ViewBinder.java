/*
 * Wires PopupFragment's views: the close button is stored in mCloseBt, and both it and the
 * popup_back view get debounced click listeners that call onCloseButtonClick and onBackClick.
 * unbind clears mCloseBt.
 */
package com.pelnetor.car.fragment.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class PopupFragment$$ViewBinder<T extends PopupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popup_close_bt, "field 'mCloseBt' and method 'onCloseButtonClick'");
    target.mCloseBt = finder.castView(view, R.id.popup_close_bt, "field 'mCloseBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCloseButtonClick();
      }
    });
    // popup_back only gets a click handler and is not kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.popup_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCloseBt = null;
  }
}
