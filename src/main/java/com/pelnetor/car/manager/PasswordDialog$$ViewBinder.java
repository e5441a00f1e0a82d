/*
 * Wires PasswordDialog's three view fields to the views found in the given source, and sends
 * clicks on the close button to onCloseButtonClick. unbind clears the same three fields. Because
 * every lookup uses findRequiredView, bind fails if the layout lacks any of the three ids.
 */
package com.pelnetor.car.manager;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.view.PasswordView;

public class PasswordDialog$$ViewBinder<T extends PasswordDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_password_close_bt, "field 'mCloseButton' and method 'onCloseButtonClick'");
    target.mCloseButton = finder.castView(view, R.id.dialog_password_close_bt, "field 'mCloseButton'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on the close button
    // closes the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_password_pv, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.dialog_password_pv, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.dialog_password_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.dialog_password_title, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mCloseButton = null;
    target.mPasswordView = null;
    target.mTitleTv = null;
  }
}
