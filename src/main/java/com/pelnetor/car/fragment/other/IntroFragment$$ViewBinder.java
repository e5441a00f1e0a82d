/*
 * Connects IntroFragment to its pager and radio group by looking each up by id and casting it into
 * the target's field; unbind clears both fields.
 */
package com.pelnetor.car.fragment.other;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class IntroFragment$$ViewBinder<T extends IntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.intro_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.intro_rg, "field 'mRg'");
    target.mRg = finder.castView(view, R.id.intro_rg, "field 'mRg'");
  }

  /**
   * Clearing these drops the fragment's references to the views once unbound.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mRg = null;
  }
}
