/*
 * Binds the views of the refresh-list layout into a RefreshListFragment's fields and routes clicks
 * on the empty-state button to the fragment. bind finds each required view in source by id and
 * casts it to its field's type. unbind sets the same six fields back to null.
 */
package com.pelnetor.car.fragment.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class RefreshListFragment$$ViewBinder<T extends RefreshListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_ptr, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.refresh_list_ptr, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.refresh_list, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_list, "field 'mRefreshListView'");
    // mEmptyView is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.refresh_list_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.list_empty_header_img, "field 'mEmptyImg'");
    target.mEmptyImg = finder.castView(view, R.id.list_empty_header_img, "field 'mEmptyImg'");
    view = finder.findRequiredView(source, R.id.list_empty_header_text, "field 'mEmptyTextTv'");
    target.mEmptyTextTv = finder.castView(view, R.id.list_empty_header_text, "field 'mEmptyTextTv'");
    // The description names both the field and the click method, so a missing-view error mentions
    // both.
    view = finder.findRequiredView(source, R.id.list_empty_bt, "field 'mEmptyBt' and method 'onEmptyButtonClick'");
    target.mEmptyBt = finder.castView(view, R.id.list_empty_bt, "field 'mEmptyBt'");
    // The listener is set on the found view, and each click calls onEmptyButtonClick on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmptyButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mRefreshListView = null;
    target.mEmptyView = null;
    target.mEmptyImg = null;
    target.mEmptyTextTv = null;
    target.mEmptyBt = null;
  }
}
