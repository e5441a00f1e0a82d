/*
 * Draws a row of evenly spaced labels above a horizontal bar that runs from the centre of the
 * first label to the centre of the last, with a rounded thumb on the bar marking the selected
 * label. A touch picks the label under the finger and stores the finger's distance from that
 * label's centre as a fractional offset, so the thumb follows the drag. On release or cancel an
 * animator brings the offset back to 0, so the thumb settles on the selected label. The per-label
 * width is recomputed whenever the size, padding or texts change, and both drawing and hit-testing
 * depend on it.
 */
package com.pelnetor.car.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelnetor.car.R;

/**
 * 文字滑动选择 bar 自定义控件
 */
public class TextSlideBar extends CommonCustomView {
    private String[] mTexts = {"单笔", "3月期"};

    /**
     * Width left for content after left and right padding; mAveWidth is this divided by the number
     * of texts.
     */
    private float mContentWidth;
    /**
     * 每个text分配的高亮区域宽度
     */
    private float mAveWidth;
    private float mTextHeight;
    /**
     * bar间距
     */
    private float mBarTextPadding;

    /**
     * Signed distance of the finger from the selected item's centre, as a fraction of mAveWidth
     * and kept within -0.5..0.5; it shifts the thumb during a drag and is animated back to 0 by
     * settle().
     */
    private float mOffset;
    private int mSelectedPosition;
    private float mThumbHeight;
    private float mThumbWidth;
    private RectF mThumbRectf;

    private Paint mPaint;
    private TextPaint mTextPaint;

    private int mTextNormalColor;
    private int mTextSelectedColor;
    private int mLineNormalColor;
    private int mLinePressedColor;
    private int mThumbColor;

    private int mLineWidth;
    private float mTextSize;

    private float mTouchSlop;

    private OnItemSelectedListener mOnItemSelectedListener;

    public TextSlideBar(Context context) {
        super(context);
    }

    public TextSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        final float density = getResources().getDisplayMetrics().density;
        mTextSize = 14 * density;
        mTextNormalColor = getResources().getColor(R.color.blue_bayoux);
        mTextSelectedColor = getResources().getColor(R.color.white);
        mLineNormalColor = mTextNormalColor;
        mLinePressedColor = mLineNormalColor;
        mThumbColor = mTextSelectedColor;
        // Rounds one dp to the nearest whole pixel, e.g. density 1.5 gives (int) 2.0 = 2 px.
        mLineWidth = (int) (density * 1 + 0.5f);
        mBarTextPadding = 4 * density;
        mThumbWidth = 28 * density;
        mThumbHeight = 8 * density;
        mThumbRectf = new RectF(0, 0, mThumbWidth, mThumbHeight);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextNormalColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Full font box height from top to bottom, used both for the minimum height and for
        // placing the text baseline.
        mTextHeight = mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mLineWidth);
    }

    @Override
    protected void onSizeRealChanged(int w, int h) {
        super.onSizeRealChanged(w, h);
        updateSize();
    }

    public void setTexts(String[] texts) {
        if (texts != null) {
            mTexts = texts;
            updateSize();
            if (mSelectedPosition >= mTexts.length) {
                mSelectedPosition = 0;
            }
            invalidate();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateSize();
    }

    private void updateSize() {
        // mWidth comes from the base class size callback, so until a size is known this width and
        // mAveWidth stay at their initial values. Example: width 300 px, no padding, two texts
        // gives mAveWidth 150.
        mContentWidth = mWidth - getPaddingLeft() - getPaddingRight();
        if (mTexts == null) {
            mAveWidth = mContentWidth;
        } else {
            mAveWidth = mContentWidth / mTexts.length;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
    }

    /**
     * UNSPECIFIED keeps the minimum, AT_MOST caps it at the given size, EXACTLY takes the given
     * size.
     */
    protected int measure(int measureSpec, boolean isWidth) {
        int result;
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);

        // Despite its name this holds the minimum content size; padding is added next, so e.g. the
        // height becomes thumb + text height + bar gap + top and bottom padding.
        int padding = isWidth ? getMinimumMeasureWidth() : getMinimumMeasureHeight();
        result = Math.max(padding, padding + (isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom()));
        result = Math.max(result, isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }

        return result;
    }

    protected int getMinimumMeasureWidth() {
        return 0;
    }

    protected int getMinimumMeasureHeight() {
        return (int) (mThumbHeight + mTextHeight + mBarTextPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bar 从第一个 item 的中心画到最后一个 item 的中心
        float leftStartPosition = getPaddingLeft() + mAveWidth / 2;
        // With mAveWidth 150 and no padding, the bar spans 75 to 225, the centres of the two
        // labels.
        float rightEndPosition = leftStartPosition + mContentWidth - mAveWidth;
        if (isPressed()) {
            mPaint.setColor(mLinePressedColor);
        } else {
            mPaint.setColor(mLineNormalColor);
        }
        // The bar sits on the thumb's vertical centre, and the thumb is drawn flush with the
        // bottom padding.
        canvas.drawLine(leftStartPosition, mHeight - getPaddingBottom() - mThumbHeight / 2,
                rightEndPosition, mHeight - getPaddingBottom() - mThumbHeight / 2, mPaint);
                
        mPaint.setColor(mThumbColor);
        // Thumb's left edge is the selected centre plus the drag offset, minus half its width.
        // Example: mAveWidth 150, selected 1, offset -0.2, thumb 28 px gives 75 + 150 - 30 - 14 =
        // 181; the clamp keeps it within the first and last centres.
        float thumbPosistion = leftStartPosition + mAveWidth * mSelectedPosition + mAveWidth * mOffset - mThumbWidth / 2;
        if (thumbPosistion < leftStartPosition - mThumbWidth / 2) {
            thumbPosistion = leftStartPosition - mThumbWidth / 2;
        } else if (thumbPosistion > rightEndPosition - mThumbWidth / 2) {
            thumbPosistion = rightEndPosition - mThumbWidth / 2;
        }
        mThumbRectf.offsetTo(thumbPosistion, mHeight - getPaddingBottom() - mThumbHeight);
        canvas.drawRoundRect(mThumbRectf,
                mThumbHeight / 2, mThumbHeight / 2, mPaint);

        float textPosistion;
        // Puts the baseline so the font box's top lands on the top padding, since top is negative
        // and height is bottom minus top.
        final float textYPosition = getPaddingTop() + mTextHeight - mTextPaint.getFontMetrics().bottom;
        textPosistion = mAveWidth / 2;
        for (int i = 0; i < mTexts.length; ++i) {
            final float startPosistion = getPaddingLeft() + mAveWidth * i;
            if (i == mSelectedPosition) {
                mTextPaint.setColor(mTextSelectedColor);
            } else {
                mTextPaint.setColor(mTextNormalColor);
            }
            canvas.drawText(mTexts[i], startPosistion + textPosistion, textYPosition, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the finger is down
                // here.
                catchView();
                select(event.getX());
                setPressed(true);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                select(event.getX());
                settle();
                break;
            case MotionEvent.ACTION_MOVE:
                select(event.getX());
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                settle();
                break;
        }
        // Always consumes the event so later MOVE and UP events of the same gesture keep arriving.
        return true;
    }

    public void setOffset(float offset) {
        setOffset(offset, true);
    }

    public void setOffset(float offset, boolean invalidate) {
        mOffset = offset;
        // Caps the offset at half an item either way, so the thumb never leaves the selected
        // item's slot.
        if (mOffset < -(float) 1 / 2) {
            mOffset = -(float) 1 / 2;
        } else if (offset >= (float) 1 / 2) {
            mOffset = (float) 1 / 2;
        }
        if (invalidate) {
            invalidate();
        }
    }

    private int calcSelected(float x) {
        int s;
        // Floors the finger position into a slot index and clamps it to the valid range. Example:
        // mAveWidth 150, no padding, x = 260 gives slot 1, offset (260 - 225) / 150 = 0.23; x =
        // 400 clamps to 1 with offset 1.17, capped to 0.5.
        s = (int) Math.floor((x - getPaddingLeft()) / mAveWidth);
        if (s < 0) {
            s = 0;
        } else if (s > mTexts.length - 1) {
            s = mTexts.length - 1;
        }
        setOffset((x - (getPaddingLeft() + mAveWidth * s + mAveWidth / 2)) / mAveWidth);
        return s;
    }

    private void select(float x) {
        select(calcSelected(x));
    }

    public void select(int s) {
        // Runs only when the argument differs from the current selection; the listener receives
        // the clamped position.
        if (mSelectedPosition != s) {
            mSelectedPosition = s;
            if (mSelectedPosition < 0) {
                mSelectedPosition = 0;
            } else if (mSelectedPosition > mTexts.length - 1) {
                mSelectedPosition = mTexts.length - 1;
            }
            invalidate();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(mSelectedPosition);
            }
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    private void settle() {
        // ObjectAnimator drives the "offset" property through the public setOffset(float) setter,
        // so renaming or removing that setter would stop the thumb from settling. It runs from the
        // current offset to 0 over 150 ms.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "offset", new float[]{mOffset, 0});
        anim.setDuration(150);
        anim.start();
    }

    private void catchView() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public static interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the selected position is saved; the drag offset and texts are not.
        ss.selected = mSelectedPosition;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mSelectedPosition = ss.selected;
        requestLayout();
        invalidate();
    }

    static class SavedState extends BaseSavedState {
        int selected;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read fields in the same order writeToParcel writes them.
            selected = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selected);
        }

        @Override
        public String toString() {
            return "TextSlideBar.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " selected=" + selected + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
