/*
 * Binds PostBoardFragment's three image holders and its more button after the parent binder has
 * run. Each view is stored in its field, and a debouncing click listener calls the matching
 * handler. Holder 0, 1 and 2 call onImage0Click, onImage1Click and onImage2Click, whose indices
 * the fragment uses to pick a post. unbind clears all four fields after the parent unbind.
 */
package com.pelnetor.car.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class PostBoardFragment$$ViewBinder<T extends PostBoardFragment> extends PopupFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The description names both the field and the click method, since both depend on this one
    // view.
    view = finder.findRequiredView(source, R.id.event_board_holder_0, "field 'mEventHolder0' and method 'onImage0Click'");
    target.mEventHolder0 = finder.castView(view, R.id.event_board_holder_0, "field 'mEventHolder0'");
    // The click listener is set on the same view that was just assigned, so the field and the
    // handler always refer to the same holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onImage0Click();
      }
    });
    view = finder.findRequiredView(source, R.id.event_board_holder_1, "field 'mEventHolder1' and method 'onImage1Click'");
    target.mEventHolder1 = finder.castView(view, R.id.event_board_holder_1, "field 'mEventHolder1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onImage1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.event_board_holder_2, "field 'mEventHolder2' and method 'onImage2Click'");
    target.mEventHolder2 = finder.castView(view, R.id.event_board_holder_2, "field 'mEventHolder2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onImage2Click();
      }
    });
    // The more button gets the same field-plus-listener treatment as the holders.
    view = finder.findRequiredView(source, R.id.event_board_more_bt, "field 'mMoreBt' and method 'onMoreButtonClick'");
    target.mMoreBt = finder.castView(view, R.id.event_board_more_bt, "field 'mMoreBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMoreButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The parent unbind runs first, the same order bind uses for the parent bind.
    super.unbind(target);
    target.mEventHolder0 = null;
    target.mEventHolder1 = null;
    target.mEventHolder2 = null;
    target.mMoreBt = null;
  }
}
