/*
 * Shows download progress as a rounded bar whose filled part carries a moving bitmap pattern. init
 * loads the pattern drawable and an animator on the "progress" property. onSizeRealChanged lays
 * out the bounds and builds the pattern bitmap. onDraw draws the track, then a progress mask in an
 * offscreen layer, then the pattern clipped to that mask. While the view is attached, a posted
 * runnable shifts the pattern and redraws.
 */
package com.pelnetor.car.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.pelnetor.car.R;

public class DownloadProgress extends CommonCustomView {

    private RectF mBoundsRectf;

    private Paint mPaint;

    private PorterDuffXfermode mXfermode;

    private BitmapDrawable mBitmapDrawable;

    private Bitmap mPattern;

    private int mBackColor;

    private float mCornerSize;

    private float space;

    private int mProgress;

    private int mMax;

    private RectF mInnerRectf;

    private ObjectAnimator mObjectAnimator;

    private RectF mMaskRectf;

    private DecelerateInterpolator mDecelerateInterpolator;

    private float mItemWidth;

    private float mPatternOffsetRate;

    private static final int INTERVAL = 100;

    public DownloadProgress(Context context) {
        super(context);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        mDecelerateInterpolator = new DecelerateInterpolator();

        mProgress = 0;

        mMax = 100;
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        //先绘制底色和进度，然后设置图层模式，绘制纹理

        mBoundsRectf = new RectF();

        mInnerRectf = new RectF();

        mMaskRectf = new RectF();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setStyle(Paint.Style.FILL);

        mBackColor = getResources().getColor(R.color.theme_list_divider_color);

        // The gap between the track edge and the filled bar, 2 dp in pixels.
        space = 2 * getResources().getDisplayMetrics().density;

        mBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.download_progress);

        // The animator sets the property through setProgress, so each frame passes its bound check
        // and redraws; each run lasts INTERVAL, 100 ms.
        mObjectAnimator = ObjectAnimator.ofInt(this, "progress", new int[]{0}).setDuration(INTERVAL);

        // init runs from the superclass constructor, before the instance initializer assigns
        // mDecelerateInterpolator, so the animator gets its own.
        mObjectAnimator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //启动定时器
        postDelayed(mPatternRunnable, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        //停止定时器
        removeCallbacks(mPatternRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeRealChanged(int w, int h) {
        super.onSizeRealChanged(w, h);

        mBoundsRectf.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(),
                h - getPaddingBottom());

        mInnerRectf.set(mBoundsRectf);

        mInnerRectf.inset(space, space);

        // Integer division: for a 300x20 view the corner radius is 20 / 4 = 5.
        mCornerSize = Math.min(w, h) / 4;

        // The pattern is built for the first size and again when the view grows wider than it.
        if (mPattern == null || mPattern.getWidth() < w + mItemWidth) {
            mItemWidth = mBitmapDrawable.getBitmap().getScaledWidth(getResources().getDisplayMetrics());

            // The bitmap is one item width wider than the view, so it can be shifted left by up to
            // one item and still reach the right edge.
            mPattern = Bitmap.createBitmap((int) (w + mItemWidth), h, Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(mPattern);

            mBitmapDrawable.setBounds((int) (canvas.getClipBounds().left - mItemWidth),
                    canvas.getClipBounds().top, canvas.getClipBounds().right,
                    canvas.getClipBounds().bottom);

            mBitmapDrawable.draw(canvas);
        }
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        // Values above mMax are ignored and the current progress stays.
        if (progress <= mMax) {
            mProgress = progress;
            invalidate();
        }
    }

    public synchronized void smoothSetProgress(int progress) {
        if (progress <= mMax) {
            // The animation starts from the current value, so a call made during a running
            // animation restarts it from wherever it has reached.
            mObjectAnimator.setIntValues(mProgress, progress);

            mObjectAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制底色矩形圆角
        mPaint.setColor(mBackColor);

        canvas.drawRoundRect(mBoundsRectf, mCornerSize, mCornerSize, mPaint);

        //设置绘制layer
        int sc = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );

        float pro = mProgress;

        // The mask covers mProgress/mMax of the inner rectangle: progress 40 of 100 over a 200 px
        // inner width gives an 80 px mask. Its corners are half a gap smaller than the track's.
        mMaskRectf.set(mInnerRectf.left, mInnerRectf.top,
                mInnerRectf.left + (pro / mMax) * mInnerRectf.width(),
                mInnerRectf.bottom);

        canvas.drawRoundRect(mMaskRectf, mCornerSize - space / 2, mCornerSize - space / 2, mPaint);

        //绘制纹理对象到指定的位置，并设置图层模式
        mPaint.setXfermode(mXfermode);

        // With SRC_IN, the pattern shows only where the mask was drawn in the layer, not over the
        // track outside it. Its x runs from space - 0.9 item widths toward space as
        // mPatternOffsetRate rises.
        canvas.drawBitmap(mPattern, space - mItemWidth + mPatternOffsetRate * mItemWidth, space, mPaint);

        //恢复画笔正常模式
        mPaint.setXfermode(null);

        canvas.restoreToCount(sc);
    }

    private Runnable mPatternRunnable = new Runnable() {
        @Override
        public void run() {
            // The offset steps by 0.1 each tick and wraps to 0.1 once it reaches 1.1, so the
            // pattern slides about one item width and then jumps back.
            mPatternOffsetRate += 0.1;
            if (mPatternOffsetRate >= 1.1f) {
                mPatternOffsetRate = 0.1f;
            }
            invalidate();
            postDelayed(this, 32);
        }
    };
}
