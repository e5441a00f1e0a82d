/*
 * Extends the popup base binder for RankFragment: after the base fields are bound, it stores the
 * feedback button and divider and hooks the like, feedback and bye buttons to the fragment's click
 * handlers. unbind clears the base fields and then these two.
 */
package com.pelnetor.car.fragment.other;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class RankFragment$$ViewBinder<T extends RankFragment> extends PopupFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binding the base popup views first ensures the inherited fields are set before this class's
    // own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rank_feedback_bt, "field 'mFeedbackBt' and method 'onFeedbackButtonClick'");
    target.mFeedbackBt = finder.castView(view, R.id.rank_feedback_bt, "field 'mFeedbackBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeedbackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rank_feedback_divider, "field 'mFeedbackDivider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mFeedbackDivider = view;
    // The like and bye buttons are not stored in fields; only their click listeners are attached.
    view = finder.findRequiredView(source, R.id.rank_like_bt, "method 'onLikeButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLikeButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rank_bye_bt, "method 'onByeButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onByeButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // The base fields are released first, then the two fields bound here.
    super.unbind(target);

    target.mFeedbackBt = null;
    target.mFeedbackDivider = null;
  }
}
