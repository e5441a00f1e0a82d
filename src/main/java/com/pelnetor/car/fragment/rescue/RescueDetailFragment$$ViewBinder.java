/*
 * Wires RescueDetailFragment to its layout. bind looks up seven views by id in source and casts
 * each into the matching field of the target. It also gives the submit button a click listener
 * that calls target.onSubmitButtonClick. unbind clears the same seven fields, so it must follow
 * bind, and afterwards the target holds no view references.
 */
package com.pelnetor.car.fragment.rescue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class RescueDetailFragment$$ViewBinder<T extends RescueDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so any layout used with this fragment must contain all seven ids.
    view = finder.findRequiredView(source, R.id.rescue_detail_content_top_title_tv, "field 'mDetailTitleTv'");
    target.mDetailTitleTv = finder.castView(view, R.id.rescue_detail_content_top_title_tv, "field 'mDetailTitleTv'");
    view = finder.findRequiredView(source, R.id.rescue_detail_content_top_price_tv, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.rescue_detail_content_top_price_tv, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.rescue_detail_basic_title_tv, "field 'mBasicTitleTv'");
    target.mBasicTitleTv = finder.castView(view, R.id.rescue_detail_basic_title_tv, "field 'mBasicTitleTv'");
    view = finder.findRequiredView(source, R.id.rescue_detail_basic_desc_tv, "field 'mBasicDescTv'");
    target.mBasicDescTv = finder.castView(view, R.id.rescue_detail_basic_desc_tv, "field 'mBasicDescTv'");
    view = finder.findRequiredView(source, R.id.rescue_detail_feature_title_tv, "field 'mFeatureTitleTv'");
    target.mFeatureTitleTv = finder.castView(view, R.id.rescue_detail_feature_title_tv, "field 'mFeatureTitleTv'");
    view = finder.findRequiredView(source, R.id.rescue_detail_feature_desc_tv, "field 'mFeatureDescTv'");
    target.mFeatureDescTv = finder.castView(view, R.id.rescue_detail_feature_desc_tv, "field 'mFeatureDescTv'");
    view = finder.findRequiredView(source, R.id.rescue_detail_bottom_submit_bt, "field 'mSubmitButton' and method 'onSubmitButtonClick'");
    target.mSubmitButton = finder.castView(view, R.id.rescue_detail_bottom_submit_bt, "field 'mSubmitButton'");
    // The listener is set on the View that was found rather than on the cast field.
    // DebouncingOnClickListener ignores a click that follows too closely after another, so rapid
    // repeat taps do not each reach onSubmitButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDetailTitleTv = null;
    target.mPriceTv = null;
    target.mBasicTitleTv = null;
    target.mBasicDescTv = null;
    target.mFeatureTitleTv = null;
    target.mFeatureDescTv = null;
    target.mSubmitButton = null;
  }
}
