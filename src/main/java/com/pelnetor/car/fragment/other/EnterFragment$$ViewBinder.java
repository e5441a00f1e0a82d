/*
 * Connects EnterFragment to its four views: bind finds each one by id in source, casts it into the
 * target's field, and hooks the event image and countdown text to the fragment's click handlers.
 * unbind clears the same four fields, so the fragment no longer holds these views.
 */
package com.pelnetor.car.fragment.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class EnterFragment$$ViewBinder<T extends EnterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the inflated
    // layout, so every id looked up here must be present there.
    view = finder.findRequiredView(source, R.id.enter_event_iv, "field 'mEventIv' and method 'onEventImageClick'");
    target.mEventIv = finder.castView(view, R.id.enter_event_iv, "field 'mEventIv'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps, so a burst of clicks
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEventImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_countdown_tv, "field 'mCountdownTv' and method 'onCountdownButtonClick'");
    target.mCountdownTv = finder.castView(view, R.id.enter_countdown_tv, "field 'mCountdownTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCountdownButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_logo_iv, "field 'mLogoIv'");
    target.mLogoIv = finder.castView(view, R.id.enter_logo_iv, "field 'mLogoIv'");
    view = finder.findRequiredView(source, R.id.enter_text_iv, "field 'mTextIv'");
    target.mTextIv = finder.castView(view, R.id.enter_text_iv, "field 'mTextIv'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mEventIv = null;
    target.mCountdownTv = null;
    target.mLogoIv = null;
    target.mTextIv = null;
  }
}
