/*
 * Wires PasswordEditText's optional encrypt button after the superclass bindings. If the view is
 * absent, the field becomes null and no listener is attached; otherwise clicks reach
 * onEncryptButtonClick through a debouncing listener. unbind clears the field after the superclass
 * clears its own.
 */
package com.pelnetor.car.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.car.R;

public class PasswordEditText$$ViewBinder<T extends PasswordEditText> extends RichEditText$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findOptionalView(source, R.id.password_right_encrypt_bt, null);
        target.mPassEncryptIv = finder.castView(view, R.id.password_right_encrypt_bt, "field 'mPassEncryptIv'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onEncryptButtonClick();
                }
            });
        }
    }

    @Override 
    public void unbind(T target) {
        super.unbind(target);
        target.mPassEncryptIv = null;
    }
}
