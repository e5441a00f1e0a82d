/*
 * Wires UploadCertDescPopupFragment's views on top of the popup base binder. bind first lets the
 * parent binder bind its fields, then finds four required views by id, stores them in the target,
 * and attaches debounced click listeners for cancel, capture and pick. unbind follows the same
 * order, letting the parent clear its fields before nulling the four here. The click listeners
 * stay on their views after unbind.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class UploadCertDescPopupFragment$$ViewBinder<T extends UploadCertDescPopupFragment> extends PopupFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class's fields are bound before this class's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.upload_cert_desc_menu_container, "field 'mMenuContainer'");
    target.mMenuContainer = finder.castView(view, R.id.upload_cert_desc_menu_container, "field 'mMenuContainer'");
    view = finder.findRequiredView(source, R.id.upload_cert_desc_content_container, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.upload_cert_desc_content_container, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.upload_cert_desc_content_iv, "field 'mCertIv'");
    target.mCertIv = finder.castView(view, R.id.upload_cert_desc_content_iv, "field 'mCertIv'");
    view = finder.findRequiredView(source, R.id.upload_cert_desc_content_desc_tv, "field 'mCertDescTv'");
    target.mCertDescTv = finder.castView(view, R.id.upload_cert_desc_content_desc_tv, "field 'mCertDescTv'");
    // Cancel calls dismiss directly. This works from this package because the fragment overrides
    // the protected dismiss.
    view = finder.findRequiredView(source, R.id.upload_cert_desc_menu_cancel, "method 'dismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dismiss();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_cert_desc_menu_capture, "method 'onCaptureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCaptureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_cert_desc_menu_pick, "method 'onPickClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPickClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four fields set above are cleared here.
    target.mMenuContainer = null;
    target.mContentContainer = null;
    target.mCertIv = null;
    target.mCertDescTv = null;
  }
}
