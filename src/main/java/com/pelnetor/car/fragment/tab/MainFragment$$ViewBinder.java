/*
 * Butter Knife view binder for MainFragment. bind finds each of the four tab views in source,
 * casts it into the matching TabLayout field on the target and gives it a click listener that
 * calls onTabClick with the clicked view. unbind clears those four fields.
 */
package com.pelnetor.car.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found; the message names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.main_tab_oil, "field 'mOilTab' and method 'onTabClick'");
    target.mOilTab = finder.castView(view, R.id.main_tab_oil, "field 'mOilTab'");
    // DebouncingOnClickListener ignores clicks that come before its posted reset has run, so a
    // quick double tap calls onTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // Same steps for the violation tab.
    view = finder.findRequiredView(source, R.id.main_tab_violation, "field 'mViolationTab' and method 'onTabClick'");
    target.mViolationTab = finder.castView(view, R.id.main_tab_violation, "field 'mViolationTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // Same steps for the rescue tab.
    view = finder.findRequiredView(source, R.id.main_tab_rescue, "field 'mRescueTab' and method 'onTabClick'");
    target.mRescueTab = finder.castView(view, R.id.main_tab_rescue, "field 'mRescueTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // Same steps for the account tab.
    view = finder.findRequiredView(source, R.id.main_tab_account, "field 'mAccountTab' and method 'onTabClick'");
    target.mAccountTab = finder.castView(view, R.id.main_tab_account, "field 'mAccountTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are dropped together
   * with them.
   */
  @Override public void unbind(T target) {
    target.mOilTab = null;
    target.mViolationTab = null;
    target.mRescueTab = null;
    target.mAccountTab = null;
  }
}
