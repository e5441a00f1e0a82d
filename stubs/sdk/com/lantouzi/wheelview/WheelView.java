/*
 * Keeps the scroll position as mOffset in pixels, with a fixed spacing of 64 dp. Item i is drawn
 * at width/2 + i·itemWidth − mOffset. nearest turns an offset into an index by rounding
 * offset/itemWidth and clamping the result to the list, so with a 160 px spacing an offset of 250
 * px rounds to item 2. A drag keeps the offset between the first and last item, and a tap adds its
 * distance from the centre before rounding.
 */
package com.lantouzi.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lantouzi WheelView-Android horizontal wheel. Items sit side by side with the
 * selected one under the centre mark. Dragging turns the wheel (onWheelItemChanged as the centre
 * item changes); release snaps to the nearest item, a tap picks the tapped one, and either reports
 * onWheelItemSelected. selectIndex reports nothing.
 */
public class WheelView extends View {
    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(WheelView wheelView, int position);

        void onWheelItemSelected(WheelView wheelView, int position);
    }

    private static final int COLOR_ITEM = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#F86446");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final float mItemWidth;
    private final int mTouchSlop;
    private List<String> mItems = new ArrayList<String>();
    private int mSelectedIndex;
    private float mOffset;
    private float mDownX, mDownY, mDownOffset;
    private boolean mDragging;
    private OnWheelItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mItemWidth = 64 * mDensity;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        selectIndex(Math.min(mSelectedIndex, Math.max(0, mItems.size() - 1)));
    }

    public void selectIndex(int index) {
        mSelectedIndex = index;
        mOffset = index * mItemWidth;
        invalidate();
    }

    public int getSelectedPosition() {
        return mSelectedIndex;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        for (int i = 0; i < mItems.size(); i++) {
            float x = cx + i * mItemWidth - mOffset;
            if (x < -mItemWidth || x > getWidth() + mItemWidth) {
                continue;
            }
            boolean selected = i == mSelectedIndex;
            mPaint.setColor(selected ? COLOR_SELECTED : COLOR_ITEM);
            mPaint.setStrokeWidth(mDensity);
            canvas.drawLine(x, 0, x, h * (selected ? 0.35f : 0.2f), mPaint);
            mPaint.setTextSize((selected ? 16 : 13) * mDensity);
            canvas.drawText(mItems.get(i), x, h * 0.75f, mPaint);
        }
        mPaint.setColor(COLOR_SELECTED);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawLine(cx, 0, cx, h * 0.4f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mItems.isEmpty() || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    mOffset = Math.max(0, Math.min((mItems.size() - 1) * mItemWidth, mDownOffset - dx));
                    int index = nearest(mOffset);
                    if (index != mSelectedIndex) {
                        mSelectedIndex = index;
                        if (mListener != null) {
                            mListener.onWheelItemChanged(this, index);
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float target = mDragging ? mOffset : mOffset + ev.getX() - getWidth() / 2f;
                selectIndex(nearest(target));
                mDragging = false;
                if (mListener != null) {
                    mListener.onWheelItemSelected(this, mSelectedIndex);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                selectIndex(nearest(mOffset));
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private int nearest(float offset) {
        return Math.max(0, Math.min(mItems.size() - 1, Math.round(offset / mItemWidth)));
    }
}
