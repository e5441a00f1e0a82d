/*
 * Renders a vertical index strip with one character per section of a BaseSectionListAdapter, and
 * lets the user pick a section by touching or dragging. update rebuilds the characters, and
 * updateTop centres the rows within the inherited mHeight. A touch maps to a row index that
 * becomes mCurrPosition, moves the highlight rectangle, shows the character in a centred popup and
 * notifies the listener. After release the popup fades out 600 ms later; selectSection changes the
 * highlight from code only.
 */
package com.pelnetor.car.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseSectionListAdapter;
import com.pelnetor.car.utils.AnimatorFactory;
import com.pelnetor.car.utils.ListUtils;
import com.pelnetor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickSectionBar extends CommonCustomView {

    private int mMinimumWidth;
    private Rect mTouchedRect = new Rect();
    private int mTouchedBackgroundColor;

    private int mHighlightRectColor;
    private Paint mPaint;

    private int mTextHeight;//字高
    private int mSpaceHeight;
    private float mTextSize;
    private int mTextColor;
    private int mHighlightTextColor;
    private TextPaint mTextPaint;
    private boolean mTouched;
    /**
     * The vertical bounds of the row block, computed by updateTop. mDrawTop is the origin for
     * touch mapping, the highlight rectangle and text placement.
     */
    private float mDrawBottom;
    private float mDrawTop;
    /**
     * One character per adapter section. Index i here is the section index passed to the listener.
     */
    private List<Character> mSections = new ArrayList<>();
    /**
     * -1 means no row is selected. update resets it, and onSectionSelected compares against it so
     * that only changes take effect.
     */
    private int mCurrPosition = -1;

    private TextView mPromptTv;
    private PopupWindow mPopupWindow;
    private Animator mDisplayAnimator;
    private Animator mDismissAnimator;
    private OnSectionSelectedListener mOnSectionSelectedListener;

    public QuickSectionBar(Context context) {
        super(context);
    }

    public QuickSectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSectionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        mMinimumWidth = (int) getResources().getDimension(R.dimen.base_space_large);
        mTextSize = getResources().getDimension(R.dimen.text_size_hint_dp);
        mSpaceHeight = (int) (4 * getResources().getDisplayMetrics().density);
        // The mask keeps the theme RGB and sets the alpha byte: an opaque 0xFF3366CC becomes
        // 0x203366CC here and 0x903366CC for the highlight below.
        mTouchedBackgroundColor = (getResources().getColor(R.color.theme_color) & 0x20ffffff);
        mHighlightRectColor = (getResources().getColor(R.color.theme_color) & 0x90ffffff);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mHighlightRectColor);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextColor = getResources().getColor(com.pelnetor.car.R.color.text_color_sub);
        mHighlightTextColor = getResources().getColor(com.pelnetor.car.R.color.theme_color);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setFakeBoldText(true);

        Rect temp = new Rect();
        // The bounds of a capital A serve as the text height of every row.
        mTextPaint.getTextBounds("A", 0, 1, temp);
        mTextHeight = temp.height();

        // The prompt is inflated without a parent because it becomes the popup's content. The
        // popup gets no background drawable of its own.
        mPromptTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_section_prompt, null);
        mPopupWindow = new PopupWindow(getContext());
        mPopupWindow.setContentView(mPromptTv);
        mPopupWindow.setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
    }

    /**
     * 测量控件的宽度和高度
     *
     * @param measureSpec 测量规格
     * @param isWidth     true：测量的是宽度 false：测量的是高度
     * @return 测量结果
     */
    protected int measure(int measureSpec, boolean isWidth) {
        int result;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int specMode = View.MeasureSpec.getMode(measureSpec);

        int measureMinimum = 0;
        if (isWidth) {
            measureMinimum = getMinimumMeasureWidth();
        } else {
            measureMinimum = getMinimumMeasureHeight();
        }
        // Adds the padding of the measured direction to the minimum, e.g. 20 + 4 + 4 = 28.
        measureMinimum = Math.max(measureMinimum, (isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom()) + measureMinimum);//根据padding的最小值
        measureMinimum = Math.max(measureMinimum, isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());

        // EXACTLY takes the given size. AT_MOST caps the minimum at the spec size. UNSPECIFIED
        // uses the minimum.
        if (specMode == View.MeasureSpec.EXACTLY) {//精确模式时取指定尺寸
            result = specSize;
        } else {
            result = measureMinimum;
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * A null adapter keeps the current characters and only recomputes the vertical bounds.
     */
    public void update(BaseSectionListAdapter sectionListAdapter) {
        if (sectionListAdapter == null) {
            updateTop();
        } else {
            mSections.clear();
            mCurrPosition = -1;
            for (int i = 0; i < sectionListAdapter.getSectionCount(); i++) {
                String title = sectionListAdapter.getSectionTitle(i);
                if (TextUtils.isEmpty(title)) {
                    // Empty or null titles show as "*". A title made only of spaces must not
                    // occur, since after trim charAt(0) has no character to read.
                    title = "*";
                }
                title = title.trim();
                mSections.add(title.charAt(0));
            }
            updateTop();
            // The minimum height depends on the section count, so a new layout pass is needed.
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onSizeRealChanged(int w, int h) {
        super.onSizeRealChanged(w, h);
        updateTop();
    }

    private void updateTop() {
        // Centres the rows on mHeight / 2. Example: mTextHeight 20, mSpaceHeight 8, 10 sections
        // and mHeight 400 give (200 + 80 - 1) / 2 = 139.5, so mDrawTop is 60.5 and mDrawBottom is
        // 339.5.
        mDrawTop = mHeight / 2.0f - (mTextHeight * mSections.size() + mSpaceHeight * mSections.size() - 1) / 2.0f;
        mDrawBottom = mHeight / 2.0f + (mTextHeight * mSections.size() + mSpaceHeight * mSections.size() - 1) / 2.0f;
    }

    /**
     * 获取最小测量宽度
     *
     * @return 最小宽度
     */
    protected int getMinimumMeasureWidth() {
        return mMinimumWidth;
    }

    /**
     * 获取最小测量高度
     *
     * @return 最小高度
     */
    protected int getMinimumMeasureHeight() {
        // One text row plus one gap per section. Example: 20 + 8 for 26 sections gives 728 px,
        // which an AT_MOST spec of 600 then caps at 600.
        return (mTextHeight + mSpaceHeight) * mSections.size();
    }


    protected int getTouchedSectionPosition(float y) {
        int t = -1;
        // With no sections this returns -1, which equals mCurrPosition after update, so
        // onSectionSelected ignores it.
        if (ListUtils.isEmpty(mSections)) {
            return -1;
        }
        // Divides the offset from mDrawTop by the row height, then clamps so touches above or
        // below the strip pick the first or last row. Example: y 130, mDrawTop 60.5 and rows of 28
        // give floor(2.48) = 2.
        t = (int) Math.floor((y - mDrawTop) / (mTextHeight + mSpaceHeight));
        if (t < 0) {
            t = 0;
        } else if (t > mSections.size() - 1) {
            t = mSections.size() - 1;
        }
        return t;
    }

    protected void updateTouchedRect(int pos) {
        // Spans one row including its gap, across the padded width. Example: row 2 with mDrawTop
        // 60.5 and rows of 28 gives top round(116.5) = 117 and bottom 145.
        int top = Math.round(mDrawTop + (mTextHeight + mSpaceHeight) * pos);
        int bottom = top + mTextHeight + mSpaceHeight;
        int left = getPaddingLeft();
        int right = mWidth - getPaddingRight();
        mTouchedRect.set(left, top, right, bottom);
    }

    private void showPrompt(String text) {
        mPromptTv.setText(text);
        mPromptTv.requestLayout();
        // While the popup is already showing, a fade-out may have lowered the alpha. If so, and no
        // fade-in is running, the fade-out is cancelled and the alpha animates from its current
        // value back to 1.
        if (mPopupWindow.isShowing()) {
            if (mPromptTv.getAlpha() < 1 && (mDisplayAnimator == null || !mDisplayAnimator.isRunning())) {
                cancelAnimator();
                LogUtils.d(this, "run display: " + text);
                mDisplayAnimator = AnimatorFactory.createAlphaAnimator(mPromptTv, mPromptTv.getAlpha(), 1f);
                mDisplayAnimator.start();
            }
        } else {
            // The popup is anchored to the Activity's decor view, so with any other context no
            // prompt appears.
            if(getContext() instanceof Activity){
                mPopupWindow.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                mDisplayAnimator = AnimatorFactory.createAlphaAnimator(mPromptTv, 0f, 1f);
                mDisplayAnimator.start();
            }
        }
    }

    private void cancelAnimator() {
        if (mDisplayAnimator != null) {
            mDisplayAnimator.cancel();
        }
        if (mDismissAnimator != null) {
            // A cancelled fade-out must not dismiss the popup from its end listener.
            mDismissAnimator.removeAllListeners();
            mDismissAnimator.cancel();
        }
    }

    private void hidePromp() {
        // Runs 600 ms later and fades out only if no new touch has started and no fade-out is
        // already running. The popup is dismissed when the fade ends, unless cancelAnimator has
        // stripped that listener.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mTouched && (mDismissAnimator == null || !mDismissAnimator.isRunning())) {
                    // The fade always starts from full alpha, whatever the current alpha is.
                    mDismissAnimator = AnimatorFactory.createAlphaAnimator(mPromptTv, 1f, 0f);
                    mDismissAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mPopupWindow.dismiss();
                        }
                    });
                    mDismissAnimator.start();
                }
            }
        }, 600);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // During a touch the whole strip is tinted, and the selected row gets the stronger
        // highlight colour.
        if (mTouched) {
            canvas.drawColor(mTouchedBackgroundColor);
            canvas.drawRect(mTouchedRect, mPaint);
        }
        float centerX = mWidth / 2;
        for (int i = 0; i < mSections.size(); i++) {
            // The baseline of row i lies one text height plus half a gap below the row's top, e.g.
            // 60.5 + 20 + 4 = 84.5 for row 0 with the numbers above.
            float y = mDrawTop + (mTextHeight + mSpaceHeight) * i + mTextHeight + mSpaceHeight / 2.0f;
            if (i == mCurrPosition) {
                mTextPaint.setColor(mHighlightTextColor);
            } else {
                mTextPaint.setColor(mTextColor);
            }
            canvas.drawText(String.valueOf(mSections.get(i)), centerX, y, mTextPaint);
        }
    }

    private void drawLine(Canvas canvas, float y) {
        canvas.drawLine(0, y, mWidth, y, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int pos = -1;
        // DOWN and MOVE select the row under the finger. UP or CANCEL ends the touch state and
        // schedules the prompt to hide.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouched = true;
                pos = getTouchedSectionPosition(y);
                onSectionSelected(pos, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = false;
                hidePromp();
                break;
        }
        // Redraws on every event so the tint appears on DOWN and goes away on UP or CANCEL.
        invalidate();
        super.onTouchEvent(event);
        // Always consuming the event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 选择索引，不弹出提示也不通知监听器
     *
     * @param pos 索引位置，越界时忽略
     */
    public void selectSection(int pos) {
        // Out-of-range indexes, including every index when there are no sections, are ignored.
        if (pos >= 0 && pos < mSections.size()) {
            onSectionSelected(pos, false);
            invalidate();
        }
    }

    private void onSectionSelected(int pos, boolean inner) {
        // Acting only on a change keeps the prompt and listener calls from repeating while the
        // finger stays on one row.
        if (pos != mCurrPosition) {
            mCurrPosition = pos;
            LogUtils.d(this, "s: " + mCurrPosition);
            updateTouchedRect(pos);

            // inner is true only for touch selection. selectSection passes false, so changes made
            // from code neither show the popup nor call the listener.
            if (inner) {
                showPrompt(String.valueOf(mSections.get(pos)));
                if (mOnSectionSelectedListener != null) {
                    mOnSectionSelectedListener.onSectionSelected(pos);
                }
            }
        }
    }

    public void setOnSectionSelectedListener(OnSectionSelectedListener onSectionSelectedListener) {
        mOnSectionSelectedListener = onSectionSelectedListener;
    }

    public interface OnSectionSelectedListener {
        void onSectionSelected(int TouchedPosition);
    }
}
