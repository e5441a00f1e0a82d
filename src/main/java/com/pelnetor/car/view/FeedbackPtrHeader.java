/*
 * Wraps the library's classic pull-to-refresh header so that its refresh-prepare, begin, complete
 * and reset display updates run only while mHasMore is true. Every constructor starts with
 * mHasMore true. setHasMore(false) turns those four callbacks into no-ops, while any callback not
 * overridden here still reaches the parent class.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class FeedbackPtrHeader extends PtrClassicDefaultHeader {

    private boolean mHasMore;

    public FeedbackPtrHeader(Context context) {
        super(context);
        mHasMore = true;
    }

    public FeedbackPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHasMore = true;
    }

    public FeedbackPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHasMore = true;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Each override reads mHasMore at call time, so changing it during a refresh affects only
     * later callbacks.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (mHasMore) {
            super.onUIRefreshBegin(frame);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (mHasMore) {
            super.onUIRefreshComplete(frame);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (mHasMore) {
            super.onUIRefreshPrepare(frame);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (mHasMore) {
            super.onUIReset(frame);
        }
    }
}
