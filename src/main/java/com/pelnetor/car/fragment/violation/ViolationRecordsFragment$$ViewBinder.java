/*
 * Binds the four views of the violation-records layout onto the fragment's fields after the parent
 * binder has bound its own, and routes clicks on the submit button to onSubmitButtonClick. unbind
 * clears the same four fields after the parent's unbind has run.
 */
package com.pelnetor.car.fragment.violation;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class ViolationRecordsFragment$$ViewBinder<T extends ViolationRecordsFragment> extends RefreshListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base list views are bound before this subclass's
    // bottom-bar views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.offence_bottom_detail_layout, "field 'mBottomDetailLayout'");
    target.mBottomDetailLayout = view;
    view = finder.findRequiredView(source, R.id.offence_record_checkbox, "field 'mAllCb'");
    target.mAllCb = finder.castView(view, R.id.offence_record_checkbox, "field 'mAllCb'");
    view = finder.findRequiredView(source, R.id.offence_record_total_tv, "field 'mSelectedInfo'");
    target.mSelectedInfo = finder.castView(view, R.id.offence_record_total_tv, "field 'mSelectedInfo'");
    // The description names both the field and the method because this one view backs both the
    // field binding and the click binding.
    view = finder.findRequiredView(source, R.id.offence_record_submit_bt, "field 'mSubmitBt' and method 'onSubmitButtonClick'");
    target.mSubmitBt = finder.castView(view, R.id.offence_record_submit_bt, "field 'mSubmitBt'");
    // A DebouncingOnClickListener drops taps that arrive before an earlier one has been handled,
    // so a quick double tap does not open the pay screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields keeps the fragment from holding views from a layout that has been torn
    // down.
    target.mBottomDetailLayout = null;
    target.mAllCb = null;
    target.mSelectedInfo = null;
    target.mSubmitBt = null;
  }
}
