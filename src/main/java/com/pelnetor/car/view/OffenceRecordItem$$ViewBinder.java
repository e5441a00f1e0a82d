/*
 * Binds the six child views of OffenceRecordItem by id from the given source, failing on any id
 * the source lacks. It clears all six on unbind, so the row no longer holds them.
 */
package com.pelnetor.car.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class OffenceRecordItem$$ViewBinder<T extends com.pelnetor.car.view.OffenceRecordItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is found, then cast to its declared type; the description string names the field
    // in the error if either step fails.
    view = finder.findRequiredView(source, R.id.offence_record_item_checkbox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.offence_record_item_checkbox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.offence_reason_tv, "field 'mReasonTv'");
    target.mReasonTv = finder.castView(view, R.id.offence_reason_tv, "field 'mReasonTv'");
    view = finder.findRequiredView(source, R.id.offence_location_tv, "field 'mLocationTv'");
    target.mLocationTv = finder.castView(view, R.id.offence_location_tv, "field 'mLocationTv'");
    view = finder.findRequiredView(source, R.id.offence_record_time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.offence_record_time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.offence_record_item_amount_tv, "field 'mAmountTv'");
    target.mAmountTv = finder.castView(view, R.id.offence_record_item_amount_tv, "field 'mAmountTv'");
    view = finder.findRequiredView(source, R.id.offence_record_item_credit_tv, "field 'mCreditTv'");
    target.mCreditTv = finder.castView(view, R.id.offence_record_item_credit_tv, "field 'mCreditTv'");
  }

  /**
   * Once these are null, setData or refreshItemStatus on the row throws until it is bound again.
   */
  @Override public void unbind(final T target) {
    target.mCheckBox = null;
    target.mReasonTv = null;
    target.mLocationTv = null;
    target.mTimeTv = null;
    target.mAmountTv = null;
    target.mCreditTv = null;
  }
}
