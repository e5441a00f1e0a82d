/*
 * Draws a divider in one of two styles set from XML: a solid single line, or "Burger", a middle
 * fill with thin strips along its top and bottom. init reads colors and style from attributes over
 * resource defaults and sets a 1 dp minimum size. onDraw fills the padded area according to the
 * style.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pelnetor.car.R;

/**
 * 分割线控件，支持单线和带上下边线（Burger）两种样式，沿用父容器的状态。
 */
public class DividerView extends CommonCustomView {

    private DividerType mDividerType;

    private int mDividerColor;

    private int mMiddleColor;

    private int mBorderColor;

    private float mBurgerBorderWidth;

    private Paint mPaint;

    enum DividerType {
        SingleLine(1), Burger(2);

        private int mType;

        DividerType(int type) {
            mType = type;
        }

        public static DividerType create(int type) {
            // Only 2 selects Burger; any other value, including the default 1, gives SingleLine.
            return type == 2 ? DividerType.Burger : DividerType.SingleLine;
        }
    }

    public DividerView(Context context) {
        super(context);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mDividerColor = getResources().getColor(R.color.theme_list_divider_color);

        // Without attrs the array is null and the divider is a single line.
        final TypedArray array = attrs == null ? null :
                getContext().obtainStyledAttributes(attrs, R.styleable.DividerView);

        mMiddleColor = getResources().getColor(R.color.theme_page_background);

        // This is copied before the attributes are read. Without dividerBorderColor, the border
        // keeps the theme divider color even when dividerColor is set in XML.
        mBorderColor = mDividerColor;

        // The strip thickness comes only from resources; no attribute changes it.
        mBurgerBorderWidth = getResources().getDimension(R.dimen.divider_width);

        mDividerType = DividerType.SingleLine;

        if (array != null) {
            mDividerColor = array.getColor(R.styleable.DividerView_dividerColor, mDividerColor);

            mDividerType = DividerType.create(array.getInt(R.styleable.DividerView_dividerType, 1));

            mMiddleColor = array.getColor(R.styleable.DividerView_dividerMiddleColor, mMiddleColor);

            mBorderColor = array.getColor(R.styleable.DividerView_dividerBorderColor, mBorderColor);

            array.recycle();
        }

        //使用父控件的可触摸状态
        setDuplicateParentStateEnabled(true);

        // 1 dp in pixels, for example 2 px at density 2. It is used as both minimum height and
        // minimum width, so the divider never collapses to nothing.
        final int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());

        setMinimumHeight(min);
        setMinimumWidth(min);
    }

    public void setDividerColor(int dividerColor) {
        // Only the SingleLine style reads mDividerColor; Burger draws with mMiddleColor and
        // mBorderColor.
        mDividerColor = dividerColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDividerType == DividerType.SingleLine) {
            mPaint.setColor(mDividerColor);
            canvas.drawRect(getPaddingLeft(), getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(),
                    getMeasuredHeight() - getPaddingBottom(), mPaint);
        } else if (mDividerType == DividerType.Burger) {
            mPaint.setColor(mMiddleColor);
            // The middle color fills the whole padded area first, then the two border strips are
            // painted over its top and bottom edges.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(),
                    getMeasuredHeight() - getPaddingBottom(), mPaint);
            //绘制上下边线
            mPaint.setStrokeWidth(mBurgerBorderWidth);
            mPaint.setColor(mBorderColor);

            // Each strip is a filled rectangle mBurgerBorderWidth tall, inside the top and bottom
            // padding.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + mBurgerBorderWidth, mPaint);

            canvas.drawRect(getPaddingLeft(), getMeasuredHeight() - getPaddingBottom() - mBurgerBorderWidth,
                    getMeasuredWidth() - getPaddingRight(),
                    getMeasuredHeight() - getPaddingBottom(), mPaint);
        }
    }
}
