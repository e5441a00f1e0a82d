/*
 * Moves every child by the same translationX, so the offset read from the last child equals the
 * bottom view's shift: 0 is closed, and minus the bottom width is open. In this stub, open, close
 * and the release snap jump straight to the final offset, and only a bottom view revealed from the
 * right edge exists. The library animates these moves and also offers other drag edges and show
 * modes.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout). The last child is the
 * surface, the first child the bottom view (e.g. a delete button, wrap_content or fixed width),
 * laid out just past the right edge. A left swipe pulls the surface aside to show it; release snaps open past half its width,
 * else closed. A tap inside an AdapterView row clicks the row as a plain row would.
 */
public class SwipeLayout extends FrameLayout {
    public enum Status { Middle, Open, Close }

    private final int mTouchSlop;
    private float mDownX, mDownY, mStartOffset;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Status getOpenStatus() {
        float offset = getOffset();
        if (offset == 0) {
            return Status.Close;
        }
        return offset == -getBottomWidth() ? Status.Open : Status.Middle;
    }

    public void open() {
        setOffset(-getBottomWidth());
    }

    public void close() {
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View b = getChildAt(0);
            int w = right - left;
            b.layout(w, b.getTop(), w + b.getMeasuredWidth(), b.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP && !mDragging) {
            clickRow();
        }
        return true;
    }

    /** Follows a gesture; true while it drags the surface. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = getOffset();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && getChildCount() > 1 && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    setOffset(Math.max(-getBottomWidth(), Math.min(0, mStartOffset + dx)));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    if (getOffset() < -getBottomWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                    mDragging = false;
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    private void clickRow() {
        ViewParent p = getParent();
        if (p instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) p;
            int pos = list.getPositionForView(this);
            if (pos != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, pos, list.getItemIdAtPosition(pos));
            }
        } else {
            performClick();
        }
    }

    private int getBottomWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private float getOffset() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1).getTranslationX() : 0;
    }

    private void setOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }
}
