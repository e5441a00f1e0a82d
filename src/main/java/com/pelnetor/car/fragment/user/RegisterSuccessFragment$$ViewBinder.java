/*
 * Binds RegisterSuccessFragment's description text view and its invite button's click handler onto
 * the fragment, after the base popup binder has bound its own views. unbind clears that field
 * after the base popup binder has cleared its own.
 */
package com.pelnetor.car.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment$$ViewBinder;

public class RegisterSuccessFragment$$ViewBinder<T extends RegisterSuccessFragment> extends PopupFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Throws if the layout lacks this id; the quoted text names the field in the error.
        view = finder.findRequiredView(source, R.id.resiter_success_desc_tv, "field 'mDescTv'");
        target.mDescTv = finder.castView(view, R.id.resiter_success_desc_tv, "field 'mDescTv'");
        view = finder.findRequiredView(source, R.id.resiter_success_invite_bt, "method 'onShareButtonClick'");
        // Debounced, so rapid taps trigger one share attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareButtonClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the field is cleared; the button listener stays on the view.
        target.mDescTv = null;
    }
}
