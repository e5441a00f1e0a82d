/*
 * Connects AboutFragment's layout to its fields and click handlers. bind looks up each view by id
 * in the source, stores three of them in the target's fields, and attaches a debounced click
 * listener that calls the matching handler. unbind sets those fields back to null. Every lookup is
 * required, so bind fails when an id is absent from the inflated layout, and the description
 * string in each lookup names the field or method so the failure message points at it.
 */
package com.pelnetor.car.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.view.BaseListItem;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_item_rank, "field 'mRankItem' and method 'onRankItemClick'");
    target.mRankItem = finder.castView(view, R.id.about_item_rank, "field 'mRankItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRankItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_item_update, "field 'mUpdateItem' and method 'onUpdateItemClick'");
    target.mUpdateItem = finder.castView(view, R.id.about_item_update, "field 'mUpdateItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpdateItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_item_wechat, "field 'mWechatItem' and method 'onWechatItemClick'");
    target.mWechatItem = finder.castView(view, R.id.about_item_wechat, "field 'mWechatItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWechatItemClick();
      }
    });
    // The support item has only a click handler, so no field is assigned and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.about_item_kefu, "method 'onKefuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKefuItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRankItem = null;
    target.mUpdateItem = null;
    target.mWechatItem = null;
  }
}
