/*
 * Binds OffencePlaceItem's name text view by id from the given source, and clears it again on
 * unbind.
 */
package com.pelnetor.car.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class OffencePlaceItem$$ViewBinder<T extends com.pelnetor.car.view.OffencePlaceItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the source must contain offence_place_name.
    view = finder.findRequiredView(source, R.id.offence_place_name, "field 'mPlaceName'");
    target.mPlaceName = finder.castView(view, R.id.offence_place_name, "field 'mPlaceName'");
  }

  @Override public void unbind(final T target) {
    target.mPlaceName = null;
  }
}
