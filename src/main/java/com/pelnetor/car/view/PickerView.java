/*
 * Shows a vertical picker wheel with one row per string in mSelections, centred on the row at
 * mSelected. Dragging adds to mOffset. Once the offset passes half a row height, mSelected moves
 * and the offset wraps back, which triggers onPicking. Releasing either snaps to the current row
 * or, for a tap, jumps to the tapped row. select() then clears the offset, and onPicked reports
 * the final index. onDraw places each row at the centre line plus its row distance plus mOffset,
 * shrinking and fading rows by distance.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: drag to move, release to settle on the row at the centre line.
 */
public class PickerView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Never null: setSelections replaces null with an empty list.
     */
    private List<String> mSelections = new ArrayList<>();

    private int mSelected;

    /**
     * Holds the drag offset in pixels from the selected row's resting place, kept within half a
     * row height each way.
     */
    private float mOffset;

    private float mDownY;

    private float mLastY;

    private final float mItemHeight;

    private final float mTextSize;

    private OnPickerListener mListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        // Text size uses scaledDensity so it follows the user's font scale, while row height uses
        // density alone.
        mTextSize = 20 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(density);
    }

    public void setSelections(List<String> selections) {
        mSelections = selections == null ? new ArrayList<String>() : selections;
        select(mSelected);
    }

    public void select(int index) {
        // Clamps the index into the list. On an empty list the clamp gives 0 because max(0, -1)
        // wins. For example, index 9 on 5 items gives 4.
        mSelected = Math.max(0, Math.min(index, mSelections.size() - 1));
        // Any partial drag offset is cleared so the chosen row rests on the centre line.
        mOffset = 0;
        invalidate();
    }

    public void setOnPickChangeListener(OnPickerListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - mItemHeight / 2, getWidth(), cy - mItemHeight / 2, mPaint);
        canvas.drawLine(0, cy + mItemHeight / 2, getWidth(), cy + mItemHeight / 2, mPaint);
        // Draws enough rows to cover half the height plus one on each side. For example, a height
        // of 200 with rows of 40 draws i from -3 to 3.
        int rows = (int) (getHeight() / mItemHeight) / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mSelections.size()) {
                continue;
            }
            float y = cy + i * mItemHeight + mOffset;
            // Rows shrink and fade with their distance from the centre line.
            float scale = Math.max(0f, 1 - Math.abs(y - cy) / (getHeight() / 2f + mItemHeight));
            mPaint.setTextSize(mTextSize * (0.6f + 0.4f * scale));
            mPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // One row (40 px) from the centre in a 200 px view gives a scale of 1 − 40/140 ≈ 0.71.
            // That is about 89% text size and alpha 182.
            mPaint.setAlpha((int) (255 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Offsetting by half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(mSelections.get(index), cx, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to pick, touches fall through to the default View handling.
        if (mSelections.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                int old = mSelected;
                // With 40 px rows, a 50 px downward drag moves one row up and leaves an offset of
                // 10. At the list ends the offset is clamped to ±20 instead.
                while (mOffset > mItemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && mSelected < mSelections.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                }
                mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
                if (old != mSelected && mListener != null) {
                    mListener.onPicking(mSelected);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap (no drag) picks the tapped row.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - mDownY) < mItemHeight / 4) {
                    // Rounds the tap's distance from the centre to whole rows. For example, a tap
                    // at y=185 in a 200 px view with 40 px rows moves 2 rows down; select then
                    // clamps the result.
                    mSelected += Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                }
                // Also snaps any leftover drag offset to zero for both UP and CANCEL.
                select(mSelected);
                if (mListener != null) {
                    mListener.onPicked(mSelected);
                }
                break;
        }
        return true;
    }

    public interface OnPickerListener {
        void onPicking(int index);

        void onPicked(int index);
    }
}
