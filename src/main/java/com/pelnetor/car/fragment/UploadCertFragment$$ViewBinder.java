/*
 * Wires the certificate upload fragment's views. It finds the two certificate buttons and the
 * submit button in the inflated layout and stores the two certificate buttons in the fragment's
 * fields. Debounced clicks on each of the three buttons are sent to the matching fragment handler.
 */
package com.pelnetor.car.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class UploadCertFragment$$ViewBinder<T extends UploadCertFragment> implements ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.upload_cert_xsz_bt, "field 'mXszBt' and method 'onXSZBtClick'");
		target.mXszBt = finder.castView(view, R.id.upload_cert_xsz_bt, "field 'mXszBt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onXSZBtClick();
			}
		});
		view = finder.findRequiredView(source, R.id.upload_cert_jsz_bt, "field 'mJszBt' and method 'onJSZBtClick'");
		target.mJszBt = finder.castView(view, R.id.upload_cert_jsz_bt, "field 'mJszBt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onJSZBtClick();
			}
		});
		// The submit button gets only a click listener and is never stored on the target, so
		// unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.upload_cert_submit_bt, "method 'onSubmitButtonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onSubmitButtonClick();
			}
		});
	}

	/**
	 * Only the two stored button fields are nulled here; the click listeners stay on the views.
	 */
	@Override public void unbind(T target) {
		target.mXszBt = null;
		target.mJszBt = null;
	}
}
