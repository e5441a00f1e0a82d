/*
 * Binds the section header holder's titleTv to the header layout's title view, failing with the
 * field name if that view is missing, and nulls the field on unbind.
 */
package com.pelnetor.car.adapter.base;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

// Generated code from Butter Knife. Do not modify!
public class BaseSectionListAdapter$SectionViewHolder$$ViewBinder<T extends BaseSectionListAdapter.SectionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_section_header_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.base_section_header_title_tv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
  }
}
