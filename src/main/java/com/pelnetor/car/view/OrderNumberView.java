/*
 * Draws a round status badge behind the TextView's own text: an outer circle in mBorderColor, then
 * an inner disc in mBackgroundColor inset by a 3 dp border. setStatus sets mIsFinished, which
 * picks the fixed square size used by onMeasure and the left margin in the parent RelativeLayout.
 * It also gates setRepayCount, which writes progress text only while the order is unfinished, so
 * setStatus must run first.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.model.BaseOrderItemInfo;
import com.pelnetor.car.utils.TextStyleUtils;

//订单状态圆形指示控件
public class OrderNumberView extends TextView {
    private boolean mIsFinished;//是否已完成
    public static final String HOLDER = "国";
    private Paint mPaint;
    private int mBackgroundColor;//背景色
    private int mBorderColor;//边框颜色
    private float mBorderWidth;//边框宽度

    private int mFinishMargin;//已完成时的左边距
    private int mUnFinishMargin;//未完成时的左边距
    private int mFinishSize;//已完成时的控件尺寸
    private int mUnFinishSize;//未完成时的控件尺寸

    public OrderNumberView(Context context) {
        super(context);
        init(null);
    }

    public OrderNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OrderNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Every constructor calls this. It converts dp values to pixels with the display density: at
     * density 2 the sizes become 116 and 128 px, the margins 30 and 24 px, and the border 6 px.
     */
    protected void init(AttributeSet attrs) {
        mBackgroundColor = getResources().getColor(R.color.order_indicator_color);
        mBorderColor = getResources().getColor(R.color.theme_page_background);
        mBorderWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mBackgroundColor);

        mFinishSize = (int) (58 * getResources().getDisplayMetrics().density);
        mUnFinishSize = (int) (64 * getResources().getDisplayMetrics().density);

        mFinishMargin = (int) (15 * getResources().getDisplayMetrics().density);
        mUnFinishMargin = (int) (12 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置订单状态
     *
     * @param status 4、5、6视为已完成，5显示“完成”，4显示“退款”
     */
    public void setStatus(int status) {
        // Part refund counts as finished for size and margin but gets no text here, so it keeps
        // whatever text was set before.
        mIsFinished = status == BaseOrderItemInfo.STATUS_FINISHED || status == BaseOrderItemInfo.STATUS_REFUND || status == BaseOrderItemInfo.STATUS_PART_REFUND;
        if (status == BaseOrderItemInfo.STATUS_FINISHED) {
            setText("完成");
        } else if (status == BaseOrderItemInfo.STATUS_REFUND) {
            setText("退款");
        }
        // The cast needs the parent to be a RelativeLayout with layout params already assigned.
        // setLayoutParams also requests a new layout, so onMeasure picks up the size for the new
        // state.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) getLayoutParams();
        rlp.leftMargin = mIsFinished ? mFinishMargin : mUnFinishMargin;
        setLayoutParams(rlp);

        setGravity(Gravity.CENTER);
    }

    /**
     * 设置还款进度，仅未完成时显示
     *
     * @param repay      当前期数
     * @param totalRepay 总期数
     */
    public void setRepayCount(int repay, int totalRepay) {
        if (!mIsFinished) {
            setText(TextStyleUtils.createHighlightString("返还中\n",
                    String.valueOf(repay), "/" + totalRepay, Color.WHITE, 1.8f, true));
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stores the colour for the inner disc drawn in onDraw and does not call super, so
        // the view's own background stays as it was.
        mBackgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = mIsFinished ? mFinishSize : mUnFinishSize;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: a 128 px square gives a 64 px outer radius, and subtracting the 6 px border
        // leaves a 58 px inner disc, so a 6 px ring shows.
        int radius = (int) (Math.min(width, height) / 2);

        mPaint.setColor(mBorderColor);
        canvas.drawCircle(width / 2, height / 2, radius, mPaint);

        radius -= mBorderWidth;
        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(width / 2, height / 2, radius, mPaint);

        super.onDraw(canvas);
    }
}
