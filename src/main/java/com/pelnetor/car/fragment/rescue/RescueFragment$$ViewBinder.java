/*
 * Connects RescueFragment to its layout. bind looks up the rescue_grid view, failing with a
 * message naming mGridView if it is absent, and casts it into that field; unbind sets the field
 * back to null.
 */
package com.pelnetor.car.fragment.rescue;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class RescueFragment$$ViewBinder<T extends RescueFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rescue_grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.rescue_grid, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
  }
}
