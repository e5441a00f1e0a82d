/*
 * Sets PlaceViewHolder.tv to the TextView with id android.R.id.text1 inside the source view, and
 * sets it back to null on unbind.
 */
package com.pelnetor.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PlaceListAdapter$PlaceViewHolder$$ViewBinder<T extends PlaceListAdapter.PlaceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row has no view with this id, the lookup fails with a message naming field 'tv'.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'tv'");
    target.tv = finder.castView(view, android.R.id.text1, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
  }
}
