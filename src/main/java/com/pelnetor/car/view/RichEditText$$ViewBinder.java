/*
 * Wires a RichEditText to its inflated layout: it looks up the right-side container and the clear
 * button by id inside the source, casts them into the target's fields, and routes clicks on the
 * button to onClearButtonClick; unbind only drops the field references.
 */
package com.pelnetor.car.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class RichEditText$$ViewBinder<T extends RichEditText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rich_edit_text_right_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.rich_edit_text_right_layout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.rich_edit_text_clear_bt, "field 'mClearBt' and method 'onClearButtonClick'");
    target.mClearBt = finder.castView(view, R.id.rich_edit_text_clear_bt, "field 'mClearBt'");
    // Debounced so a burst of taps runs the clear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClearButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRightLayout = null;
    target.mClearBt = null;
  }
}
