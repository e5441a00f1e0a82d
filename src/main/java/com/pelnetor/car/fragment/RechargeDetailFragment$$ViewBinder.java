/*
 * Binds the recharge detail popup's views after the popup base binder has run. The more button and
 * the content list go into the fragment's mMoreBt and mContentLv fields. Debounced clicks on the
 * more button and on the close view are routed to onMoreButtonClick and onCloseButtonClick. unbind
 * clears both fields after the base unbind.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class RechargeDetailFragment$$ViewBinder<T extends RechargeDetailFragment> extends PopupFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the layout lacks this id, so the id
    // must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.recharge_detail_more_bt, "field 'mMoreBt' and method 'onMoreButtonClick'");
    target.mMoreBt = finder.castView(view, R.id.recharge_detail_more_bt, "field 'mMoreBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_detail_content_list, "field 'mContentLv'");
    target.mContentLv = finder.castView(view, R.id.recharge_detail_content_list, "field 'mContentLv'");
    view = finder.findRequiredView(source, R.id.recharge_detail_close_ib, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // The close view is kept in no field, so only these two references need releasing.
    target.mMoreBt = null;
    target.mContentLv = null;
  }
}
