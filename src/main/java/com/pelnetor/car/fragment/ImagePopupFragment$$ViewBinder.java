/*
 * Binds the popup's image view into mNormalPopupImg after the base popup binder has bound its own
 * views. unbind clears the field after the base binder clears its fields.
 */
package com.pelnetor.car.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class ImagePopupFragment$$ViewBinder<T extends ImagePopupFragment> extends PopupFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.normal_popup_img, "field 'mNormalPopupImg'");
    target.mNormalPopupImg = finder.castView(view, R.id.normal_popup_img, "field 'mNormalPopupImg'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mNormalPopupImg = null;
  }
}
