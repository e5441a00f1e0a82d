/*
 * Draws a coupon's amount badge: a colored shape with rounded right corners and a slanted left
 * edge, a white circle on it, and the amount with a smaller currency unit. init sets up paints and
 * sizes, and onSizeChanged rebuilds the outline path. setAmount and setHighlight change the text
 * and the color, and onDraw paints everything. updateAmountBounds refits the amount's text size
 * whenever the text or the size changes, and it returns early while mWidth is 0.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.pelnetor.car.R;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.MoneyUtils;

/**
 * 代金券钱包显示的自定义背景控件
 *
 */
public class CouponItemAmountView extends CommonCustomView {

    private Path mPath;

    private int mCornerRadius;

    private RectF mCornerRectF;

    private Paint mPaint;

    private TextPaint mTextPaint;

    private Rect mAmountTextBounds = new Rect();

    private Rect mUnitTextBounds = new Rect();

    private float mUnitTextSize;

    private float mAmountTextSize;

    private String mAmountText = "0";

    private int mThemeColor;

    private int mGrayColor;

    /**
     * Used as both fill and text color in onDraw. It keeps the int default 0, a fully transparent
     * color, until setHighlight picks the theme or gray color.
     */
    private int mHighlightColor;

    public CouponItemAmountView(Context context) {
        super(context);
    }

    public CouponItemAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        mCornerRectF = new RectF();

        mCornerRadius = (int) resolveDimension(R.dimen.base_corner_radius);

        mUnitTextSize = resolveDimension(R.dimen.text_size_body_dp);

        mThemeColor = getResources().getColor(R.color.theme_color);

        mGrayColor = getResources().getColor(R.color.coupon_amount_gray);

        // Starting size for the amount text; each updateAmountBounds call scales from the previous
        // result.
        mAmountTextSize = mUnitTextSize;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(mHighlightColor);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint.setColor(mHighlightColor);

        mTextPaint.setTextAlign(Paint.Align.CENTER);

        //初始化绘制路径
        mPath = new Path();
    }

    public void setAmount(double amountFen) {
        mAmountText = MoneyUtils.formatPlainMoney(amountFen);
        updateAmountBounds();
        invalidate();
    }

    public void setHighlight(boolean highlight) {
        mHighlightColor = highlight ? mThemeColor : mGrayColor;
        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            // The path is rebuilt only on a real size change. Because the bottom edge stops at 30%
            // of the width, close() runs diagonally back to the top-left corner, which gives the
            // shape its slanted left edge.
            mPath.reset();

            //move到左上角
            mPath.moveTo(0, 0);

            //沿顺时针方向绘制右侧带圆角的轮廓
            mPath.lineTo(mWidth - mCornerRadius, 0);
            mCornerRectF.set(mWidth - 2 * mCornerRadius, 0,
                    mWidth, 2 * mCornerRadius);
            // Starting at 270 and sweeping 90 degrees traces the top-right quarter circle from the
            // top edge down to the right edge.
            mPath.arcTo(mCornerRectF, 270, 90);
            mPath.lineTo(mWidth, mHeight - mCornerRadius);
            mCornerRectF.set(mWidth - 2 * mCornerRadius, mHeight - 2 * mCornerRadius,
                    mWidth, mHeight);
            mPath.arcTo(mCornerRectF, 0, 90);
            //底边画到宽度的0.3处
            mPath.lineTo(0.3f * mWidth, mHeight);
            //自动闭合
            mPath.close();

            updateAmountBounds();
        }
    }

    private void updateAmountBounds() {
        if (mWidth == 0) {
            return;
        }

        //依据位数和剩余宽度来重新计算字体大小
        String tempString = String.valueOf((int) (Math.pow(10, Math.max(mAmountText.length(), 2)) - 1));

        mTextPaint.setTextSize(mUnitTextSize);
        mTextPaint.getTextBounds(MoneyUtils.UNIT, 0, MoneyUtils.UNIT.length(), mUnitTextBounds);

        mTextPaint.setTextSize(mAmountTextSize);
        mTextPaint.getTextBounds(tempString, 0, tempString.length(), mAmountTextBounds);

        int w = mAmountTextBounds.width();

        // Text width grows in proportion to text size, so scaling by target width over measured
        // width fits the nines into 40% of the view width minus the unit. Example: width 200, unit
        // 20 px, nines 90 px at size 30, so the target is 80 - 20 = 60 and the new size is 30 * 60
        // / 90 = 20.
        mAmountTextSize = mAmountTextSize * (mWidth * 0.4f - mUnitTextBounds.width()) / w;

        LogUtils.w(this, tempString + "  size: " + mAmountTextSize);
        mTextPaint.setTextSize(mAmountTextSize);
        mTextPaint.getTextBounds(mAmountText, 0, mAmountText.length(), mAmountTextBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景轮廓
        mPaint.setColor(mHighlightColor);
        canvas.drawPath(mPath, mPaint);

        //绘制白色圆
        final float halfSizeCircle = 0.3f;

        // The circle is centred at 60% of the width with a radius of 30%, so it spans 30% to 90%.
        // It starts where the outline's bottom edge ends.
        float cx = mWidth * 0.6f;
        float cy = mHeight / 2;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, mWidth * halfSizeCircle, mPaint);

        //绘制数字 单位比数字显示得小得多

        mTextPaint.setTextSize(mAmountTextSize);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(mHighlightColor);
        // With center alignment the amount sits a quarter of the unit width right of the circle
        // centre. Its baseline is half the text height below centre, plus a quarter of the unit
        // height.
        canvas.drawText(mAmountText, (mUnitTextBounds.width() / 4) + cx, (mAmountTextBounds.height() / 2) + cy +
                (mUnitTextBounds.height() / 4), mTextPaint);

        mTextPaint.setTextSize(mUnitTextSize);
        mTextPaint.setFakeBoldText(false);
        // The unit is centred on the amount's left edge. Its baseline is at cy - amountHeight/2 +
        // unitHeight/4, about the top of the amount glyphs, so the small unit sits at the number's
        // upper left.
        canvas.drawText(MoneyUtils.UNIT, cx - (mAmountTextBounds.width() / 2), cy -
                (mAmountTextBounds.height() / 2 -
                        mUnitTextBounds.height() / 4), mTextPaint);

    }
}
