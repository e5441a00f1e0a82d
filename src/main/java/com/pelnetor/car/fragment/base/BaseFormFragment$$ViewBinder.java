/*
 * Binds BaseFormFragment's mContainer to the base_form_container view found in the source, and
 * sets it back to null on unbind.
 */
package com.pelnetor.car.fragment.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

// Generated code from Butter Knife. Do not modify!
public class BaseFormFragment$$ViewBinder<T extends com.pelnetor.car.fragment.base.BaseFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the named field when the id is missing from the source view.
    view = finder.findRequiredView(source, R.id.base_form_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.base_form_container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
  }
}
