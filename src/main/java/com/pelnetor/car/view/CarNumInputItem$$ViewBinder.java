/*
 * Binds the plate head and number views of a CarNumInputItem on top of the base item's bindings.
 * Both lookups are optional, so an absent id leaves that field null. When the head view is
 * present, it gets a debounced click listener that calls onCarNumHeadClicked. Unbind nulls both
 * fields after the base unbind.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class CarNumInputItem$$ViewBinder<T extends CarNumInputItem> extends BaseListItem$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.car_number_input_head_tv, null);
    target.mCarNumberHeadTv = finder.castView(view, R.id.car_number_input_head_tv, "field 'mCarNumberHeadTv'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onCarNumHeadClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.car_number_input_number_et, null);
    target.mNumberEt = finder.castView(view, R.id.car_number_input_number_et, "field 'mNumberEt'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCarNumberHeadTv = null;
    target.mNumberEt = null;
  }
}
