/*
 * Connects each view field of a BaseListItem to its child by id, and clears the fields again on
 * unbind. The type parameter lets the binder of a subclass reuse this binding for the inherited
 * fields.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

/**
 * Binds the views of layout_base_list_item. Subclass binders extend this one.
 */
public class BaseListItem$$ViewBinder<T extends BaseListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field name, when the id is missing from the inflated
    // views, so every id bound here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.base_list_item_content, "field 'mContentLayout'");
    // castView casts to the field's declared type, and a child of another type fails here with the
    // field named.
    target.mContentLayout = finder.castView(view, R.id.base_list_item_content, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.base_list_item_icon, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.base_list_item_icon, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.base_list_item_title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.base_list_item_title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.base_list_item_desc_wrapper, "field 'mDescWrapper'");
    target.mDescWrapper = finder.castView(view, R.id.base_list_item_desc_wrapper, "field 'mDescWrapper'");
    view = finder.findRequiredView(source, R.id.base_list_item_desc_tv, "field 'mDescTv'");
    target.mDescTv = finder.castView(view, R.id.base_list_item_desc_tv, "field 'mDescTv'");
    view = finder.findRequiredView(source, R.id.base_list_item_right_wrapper, "field 'mRightWrapper'");
    target.mRightWrapper = finder.castView(view, R.id.base_list_item_right_wrapper, "field 'mRightWrapper'");
    view = finder.findRequiredView(source, R.id.base_list_item_right_icon, "field 'mRightIconIv'");
    target.mRightIconIv = finder.castView(view, R.id.base_list_item_right_icon, "field 'mRightIconIv'");
    view = finder.findRequiredView(source, R.id.base_list_item_arrow, "field 'mArrowView'");
    // The field is a plain View, so no cast is needed.
    target.mArrowView = view;
    view = finder.findRequiredView(source, R.id.base_list_item_top_line, "field 'mTopLine'");
    target.mTopLine = view;
    view = finder.findRequiredView(source, R.id.base_list_item_bottom_line, "field 'mBottomLine'");
    target.mBottomLine = view;
  }

  /**
   * Nulls the same ten fields that bind sets, so the target keeps no references to its child views
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.mContentLayout = null;
    target.mIconIv = null;
    target.mTitleTv = null;
    target.mDescWrapper = null;
    target.mDescTv = null;
    target.mRightWrapper = null;
    target.mRightIconIv = null;
    target.mArrowView = null;
    target.mTopLine = null;
    target.mBottomLine = null;
  }
}
