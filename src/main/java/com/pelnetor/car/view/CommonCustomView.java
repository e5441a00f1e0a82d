/*
 * Holds shared plumbing for custom views: it keeps the context, stores the latest width and
 * height, and routes all three constructors to one overridable init(attrs). Because init runs
 * inside the super constructor, a subclass override runs before that subclass's own field
 * initializers. It must not rely on them.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the custom-drawn views: keeps the context and the current size, and calls init(attrs)
 * from every constructor.
 */
public class CommonCustomView extends View {

    protected Context mContext;

    protected int mWidth;

    protected int mHeight;

    public CommonCustomView(Context context) {
        super(context);
        mContext = context;
        // Attrs is null here, so init overrides must handle a missing AttributeSet.
        init(null);
    }

    public CommonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public CommonCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    protected void init(AttributeSet attrs) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size is updated on every call, before the hook, so subclasses can read mWidth
        // and mHeight inside onSizeRealChanged.
        mWidth = w;
        mHeight = h;
        // The hook fires only when a dimension really differs from the previous one.
        if (w != oldw || h != oldh) {
            onSizeRealChanged(w, h);
        }
    }

    protected void onSizeRealChanged(int w, int h) {

    }

    protected float resolveDimension(int dimenRes) {
        // The result is in pixels, already scaled by the display density.
        return getResources().getDimension(dimenRes);
    }
}
