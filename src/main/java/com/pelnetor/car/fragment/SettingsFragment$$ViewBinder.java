/*
 * Wires SettingsFragment's views. bind finds each required view by id in the source, stores the
 * switch and the logout item in the target's fields, and attaches debounced click listeners that
 * call the fragment's logout, feedback and about handlers. unbind clears only the two fields; the
 * click listeners stay on the views.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.setting_violation_push_sb, "field 'mViolationPushSwitch'");
    target.mViolationPushSwitch = finder.castView(view, R.id.setting_violation_push_sb, "field 'mViolationPushSwitch'");
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mLogoutItem' and method 'onLogoutClick'");
    target.mLogoutItem = finder.castView(view, R.id.setting_logout, "field 'mLogoutItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_feedback, "method 'onFeedbackItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFeedbackItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_item_about, "method 'onAboutItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAboutItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViolationPushSwitch = null;
    target.mLogoutItem = null;
  }
}
