/*
 * Connects the fragment's fields and click handlers to its inflated layout. bind looks up each of
 * the ten views by id in the source, casts it to its field's type and stores it on the target.
 * Four of the views also get a click listener that forwards to the matching handler on the
 * fragment: submit, other, refresh and the top image. unbind sets all ten fields back to null, so
 * the fragment stops holding the old view tree.
 */
package com.pelnetor.car.fragment.violation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class ViolationHomeHasRecordsFragment$$ViewBinder<T extends com.pelnetor.car.fragment.violation.ViolationHomeHasRecordsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each click listener must be attached before the
    // variable is reassigned to the next view.
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field and method so the error message points at what needs that view.
    view = finder.findRequiredView(source, R.id.violation_submit_bt, "field 'mSubmitBt' and method 'onSubmitButtonClick'");
    target.mSubmitBt = finder.castView(view, R.id.violation_submit_bt, "field 'mSubmitBt'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // cannot fire onSubmitButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.violation_other_bt, "field 'mOtherBt' and method 'onOtherButtonClick'");
    target.mOtherBt = finder.castView(view, R.id.violation_other_bt, "field 'mOtherBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherButtonClick();
      }
    });
    // This container is bound only as a field, not a click target; the fragment reads its measured
    // height when placing the submit button.
    view = finder.findRequiredView(source, R.id.violation_top_container, "field 'mTopContainer'");
    target.mTopContainer = finder.castView(view, R.id.violation_top_container, "field 'mTopContainer'");
    view = finder.findRequiredView(source, R.id.violation_refresh_bt, "field 'mRefreshBt' and method 'onRefreshButtonClick'");
    target.mRefreshBt = finder.castView(view, R.id.violation_refresh_bt, "field 'mRefreshBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.violation_home_car_number_tv, "field 'mCarNumberTv'");
    target.mCarNumberTv = finder.castView(view, R.id.violation_home_car_number_tv, "field 'mCarNumberTv'");
    view = finder.findRequiredView(source, R.id.violation_home_total_count, "field 'mTotalCountTv'");
    target.mTotalCountTv = finder.castView(view, R.id.violation_home_total_count, "field 'mTotalCountTv'");
    view = finder.findRequiredView(source, R.id.violation_home_total_penalty_count_tv, "field 'mTotalPenaltyAmountView'");
    target.mTotalPenaltyAmountView = finder.castView(view, R.id.violation_home_total_penalty_count_tv, "field 'mTotalPenaltyAmountView'");
    view = finder.findRequiredView(source, R.id.violation_home_total_credit_count_tv, "field 'mTotalCreditCountView'");
    target.mTotalCreditCountView = finder.castView(view, R.id.violation_home_total_credit_count_tv, "field 'mTotalCreditCountView'");
    view = finder.findRequiredView(source, R.id.violation_home_refresh_time_tv, "field 'mRefreshTimeTv'");
    target.mRefreshTimeTv = finder.castView(view, R.id.violation_home_refresh_time_tv, "field 'mRefreshTimeTv'");
    // The top image is both a field, resized in onViewCreated, and a click target that opens the
    // jump link.
    view = finder.findRequiredView(source, R.id.traffic_offence_top_img, "field 'mTopIv' and method 'onTopImageClick'");
    target.mTopIv = finder.castView(view, R.id.traffic_offence_top_img, "field 'mTopIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopImageClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields here is what the fragment's null checks in its deferred layout callbacks
    // rely on.
    target.mSubmitBt = null;
    target.mOtherBt = null;
    target.mTopContainer = null;
    target.mRefreshBt = null;
    target.mCarNumberTv = null;
    target.mTotalCountTv = null;
    target.mTotalPenaltyAmountView = null;
    target.mTotalCreditCountView = null;
    target.mRefreshTimeTv = null;
    target.mTopIv = null;
  }
}
