/*
 * Binds the six views of the list result layout onto a BaseListResultFragment, wires its two
 * buttons to the fragment's click handlers, and clears those fields again on unbind. bind looks up
 * each id under source through the finder as a required view, casts it to the field's type and
 * stores it on the target. For the main and secondary buttons it also attaches a
 * DebouncingOnClickListener that forwards the click to the matching target method. unbind nulls
 * the same six fields so the fragment stops holding views after they are released.
 */
package com.pelnetor.car.fragment.result;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class BaseListResultFragment$$ViewBinder<T extends com.pelnetor.car.fragment.result.BaseListResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_base_header_img, "field 'mHeaderImage'");
    target.mHeaderImage = finder.castView(view, R.id.result_base_header_img, "field 'mHeaderImage'");
    view = finder.findRequiredView(source, R.id.result_base_header_result_tv, "field 'mHeaderResultTv'");
    target.mHeaderResultTv = finder.castView(view, R.id.result_base_header_result_tv, "field 'mHeaderResultTv'");
    // The description names both the field and the click method, because this one view serves both
    // bindings and the text appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.result_base_main_bt, "field 'mMainBt' and method 'onMainButtonClicked'");
    target.mMainBt = finder.castView(view, R.id.result_base_main_bt, "field 'mMainBt'");
    // The listener goes on the looked-up view itself; the debouncing base drops repeat clicks that
    // arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMainButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.result_base_secondary_bt, "field 'mSecondaryBt' and method 'onSecondaryButtonClicked'");
    target.mSecondaryBt = finder.castView(view, R.id.result_base_secondary_bt, "field 'mSecondaryBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSecondaryButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.result_base_header_result_message_tv, "field 'mMessageTv'");
    target.mMessageTv = finder.castView(view, R.id.result_base_header_result_message_tv, "field 'mMessageTv'");
    view = finder.findRequiredView(source, R.id.result_base_content_wrapper, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.result_base_content_wrapper, "field 'mContentContainer'");
  }

  /**
   * Must clear every field that bind set; a field added to bind should be added here too.
   */
  @Override public void unbind(T target) {
    target.mHeaderImage = null;
    target.mHeaderResultTv = null;
    target.mMainBt = null;
    target.mSecondaryBt = null;
    target.mMessageTv = null;
    target.mContentContainer = null;
  }
}
