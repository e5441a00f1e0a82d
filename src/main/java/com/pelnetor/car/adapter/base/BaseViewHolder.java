/*
 * Holds a row's root view, binds the annotated subclass fields to it, and stores itself as the
 * view's tag for reuse.
 */
package com.pelnetor.car.adapter.base;

import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder<CV extends View> {

    public CV cv;

    public BaseViewHolder(CV cv){
        this.cv = cv;
        ButterKnife.bind(this, cv);
        cv.setTag(this);
    }
}
