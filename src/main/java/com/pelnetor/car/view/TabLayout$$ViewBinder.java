/*
 * Fills a TabLayout's icon and title fields with the views found by id in the source, failing if
 * either is absent, and clears both references on unbind.
 */
package com.pelnetor.car.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class TabLayout$$ViewBinder<T extends TabLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_tab_item_iv, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.main_tab_item_iv, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.main_tab_item_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.main_tab_item_tv, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mIconIv = null;
    target.mTitleTv = null;
  }
}
