/*
 * Binds PlaceSelectFragment's views after the parent binder has run. It assigns the search box and
 * the selected-places label to the fragment, and routes clicks on the search wrapper through a
 * debouncing listener to onSearchContainerClick. unbind calls the parent first and then clears
 * both view fields.
 */
package com.pelnetor.car.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment$$ViewBinder;

public class PlaceSelectFragment$$ViewBinder<T extends PlaceSelectFragment> extends RefreshListFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.offence_place_search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.offence_place_search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.place_selected_tv, "field 'mSelectedTv'");
    target.mSelectedTv = finder.castView(view, R.id.place_selected_tv, "field 'mSelectedTv'");
    // The wrapper only gets a click listener and is never stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.place_select_wrapper, "method 'onSearchContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSearchContainerClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mSearchEt = null;
    target.mSelectedTv = null;
  }
}
