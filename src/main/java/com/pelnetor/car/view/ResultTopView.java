/*
 * Draws a header graphic: a very large filled circle whose bottom edge rises into view, with a
 * filled and outlined smaller circle centred near that edge and a white three-point polyline
 * inside it. All sizes are fixed once in init from the screen width and density, not from the view
 * size. onSizeRealChanged reads the width kept in mWidth and places the polyline inside the small
 * circle's bounds. onDraw then paints the layers in order with one shared Paint, and the measured
 * height defaults to four small-circle radii, which is exactly where the outline's outer edge
 * ends.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pelnetor.car.R;

public class ResultTopView extends CommonCustomView {
    /**
     * Shared by every layer in onDraw; its style, colour, cap and join are set there in drawing
     * order, so each draw call depends on the settings made just before it.
     */
    private Paint mPaint;
    // 底部大圆的半径
    private float mBgCircleRadius;
    // 中间圆圈半径
    private float mCircleRadius;
    // 边线的宽度
    private float mStrokeWidth;
    // 背景色
    private int mBgColor;
    // 填充色
    private int mCircleFillColor;
    // 边线的颜色
    private int mCircleStrokeColor;
    // marks的点
    private float[] mMarkPoints = new float[6];
    // marks的path
    private Path mMarkPath;
    // 绘制圆弧的矩形
    private RectF mRectF;

    public ResultTopView(Context context) {
        super(context);
    }

    public ResultTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Example with a 1080 px wide screen at density 3: the big circle's radius is 1080, the
        // small circle's 135 and the stroke 18 px.
        mBgCircleRadius = getResources().getDisplayMetrics().widthPixels;
        mCircleRadius = getResources().getDisplayMetrics().widthPixels / 8f;
        mStrokeWidth = getResources().getDisplayMetrics().density * 6;
        mBgColor = getResources().getColor(R.color.result_top_bg_color);
        mCircleFillColor = getResources().getColor(R.color.result_circle_fill_color);
        mCircleStrokeColor = getResources().getColor(R.color.result_circle_stroke_color);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mStrokeWidth);
        mMarkPath = new Path();
        mRectF = new RectF();
    }

    @Override
    protected void onSizeRealChanged(int w, int h) {
        super.onSizeRealChanged(w, h);
        // 圆圈矩形
        float left = mWidth / 2f - mCircleRadius;
        // The small circle's centre is at 3 radii minus half the stroke, so top is that centre
        // minus one radius; with radius 135 and stroke 18 this gives 405 - 9 - 135 = 261.
        float top = (float) (mCircleRadius * 3 - Math.ceil(mStrokeWidth / 2) - mCircleRadius);
        mRectF.set(left, top, left + mCircleRadius * 2, top + mCircleRadius * 2);

        // Even entries are x ratios and odd entries y ratios of the small circle's diameter,
        // measured from its bounding box; with radius 135 the first point is left + 270 * 0.228 ≈
        // left + 61.6 and 261 + 270 * 0.498 ≈ 395.5.
        float[] ratios = new float[]{0.228f, 0.498f, 0.391f, 0.671f, 0.797f, 0.286f};
        for (int i = 0; i < ratios.length; i++) {
            if (i % 2 == 0) {
                mMarkPoints[i] = left + mCircleRadius * 2 * ratios[i];
            } else {
                mMarkPoints[i] = top + mCircleRadius * 2 * ratios[i];
            }
        }
        // 生成path
        mMarkPath.reset();
        // Six coordinates give three points; the first starts the path and the next two extend it,
        // leaving an open polyline.
        for (int i = 0; i < Math.floor(mMarkPoints.length / 2); i++) {
            float x = mMarkPoints[i * 2];
            float y = mMarkPoints[i * 2 + 1];
            if (i == 0) {
                mMarkPath.moveTo(x, y);
            } else {
                mMarkPath.lineTo(x, y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
    }

    protected int measure(int measureSpec, boolean isWidth) {
        // See how big we are allowed to be
        int specSize = MeasureSpec.getSize(measureSpec);

        // Mode
        int specMode = MeasureSpec.getMode(measureSpec);

        // Result
        int result;
        if (isWidth) {
            result = getMinimumMeasureWidth();
        } else {
            result = getMinimumMeasureHeight();
        }

        // Adds the padding on the measured axis to the content minimum; the outer max keeps the
        // minimum if the padding sum were negative.
        result = Math.max(result, (isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom()) + result);
        result = Math.max(result, isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());

        // Under EXACTLY the given size is used. Under UNSPECIFIED the computed size is used
        // unchanged.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Parent imposes a maximum size. Don't be larger than it.
            result = Math.min(result, specSize);
        }
        return result;
    }


    /**
     * Width has no content minimum of its own, so without an exact or capped spec the width is the
     * suggested minimum plus horizontal padding.
     */
    protected int getMinimumMeasureWidth() {
        return getSuggestedMinimumWidth();
    }

    protected int getMinimumMeasureHeight() {
        // Four radii reach the bottom of the outlined circle: with radius 135 and stroke 18 the
        // centre sits at 396 and the stroke's outer edge at 396 + 135 + 9 = 540 = 4 * 135.
        return (int) (mCircleRadius * 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景大圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        // Centred one big radius above 3 small radii, so only its lower part shows and its bottom
        // edge sits at 3 small radii; in the 1080 px example the centre is at 405 - 1080 = -675.
        canvas.drawCircle(mWidth / 2f, mCircleRadius * 3 - mBgCircleRadius, mBgCircleRadius, mPaint);
        // 画中心填充
        mPaint.setColor(mCircleFillColor);
        // The fill is shrunk by half the stroke so it reaches only the inner edge of the outline
        // drawn next, which straddles the full radius.
        canvas.drawCircle(mWidth / 2f,
                (float) (mCircleRadius * 3 - Math.ceil(mStrokeWidth / 2)),
                (float) (mCircleRadius - Math.ceil(mStrokeWidth / 2)), mPaint);
        // 画中心圆圈
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mCircleStrokeColor);
        canvas.drawCircle(mWidth / 2f, (float) (mCircleRadius * 3 - Math.ceil(mStrokeWidth / 2)), mCircleRadius, mPaint);
        // 画marks
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(mMarkPath, mPaint);
    }
}
