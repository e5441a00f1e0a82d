/*
 * A TextView that renders an amount on its first line, enlarged and coloured, with an optional
 * unit in front and a title on the second line. init reads the title, scale and colour from XML
 * attributes and renders once through setTitle. setAmount, setTitle and setAmountString each store
 * their value and then rebuild the whole text through set. Subclasses can change the unit text,
 * the unit scale and the amount formatting by overriding the three protected hooks.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.utils.MoneyUtils;

public class AmountTextView extends TextView {

    private static final float DEFAULT_AMOUNT_SCALE = 1.4f;
    private static final float DEFAULT_UNIT_SCALE = 1.4f;

    // 标题
    private String mTitle;

    /**
     * Holds the last amount, so setTitle can re-render with it.
     */
    private double mAmount;

    /**
     * When this is non-empty, it is shown in place of any formatted amount.
     */
    private String mAmountString;
    // 金额字体放大的倍数
    private float mAmountScale = DEFAULT_AMOUNT_SCALE;

    // 金额颜色
    private int mAmountColor;

    public AmountTextView(Context context) {
        super(context);
        init(null);
    }

    public AmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AmountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {


        // The current text colour is the fallback amount colour when the attribute is absent.
        mAmountColor = getCurrentTextColor();

        TypedArray tarray = null;

        if (attrs != null) {
            tarray = getContext().obtainStyledAttributes(attrs, R.styleable.AmountTextView);
        }

        if (tarray != null) {
            mTitle = tarray.getString(R.styleable.AmountTextView_amountTitle);
            // A missing title attribute becomes empty. Without any attributes, mTitle stays null,
            // and set then appends nothing after the newline.
            if (mTitle == null) {
                mTitle = "";
            }
            mAmountScale = tarray.getFloat(R.styleable.AmountTextView_amountScale, DEFAULT_AMOUNT_SCALE);
            mAmountColor = tarray.getColor(R.styleable.AmountTextView_amountColor, mAmountColor);
            tarray.recycle();
        }
        // Renders once so the view shows the title and the formatted initial amount of 0 from the
        // start.
        setTitle(mTitle);
    }

    // 已设置金额文本时优先显示该文本，否则格式化 amount
    public void set(String title, double amount) {
        // The stored string beats the amount argument. For example, after setAmountString("--"), a
        // later setAmount(12.5) still shows "--" until the string is set to empty or null.
        String amountString = mAmountString;
        if(TextUtils.isEmpty(amountString)){
            amountString = formatAmount(amount);
        }
        String unitString = getUnitString();


        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The unit gets its own size through getUnitScale but shares the amount colour. With the
        // default empty unit, nothing is added here.
        if (!TextUtils.isEmpty(unitString)) {
            // 获得一个文本
            SpannableString unitSpan = createSpannableString(unitString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    new RelativeSizeSpan(getUnitScale()),
                    new ForegroundColorSpan(mAmountColor));
            ssb.append(unitSpan);
        }

        SpannableString amountSpan = createSpannableString(amountString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    new RelativeSizeSpan(mAmountScale),
                    new ForegroundColorSpan(mAmountColor));
            ssb.append(amountSpan);



        // The newline moves the title onto a second line in the view's normal size and colour.
        ssb.append("\n");

        // 设置内容
        if (title != null) {
            ssb.append(title);
        }

        // 设置文本
        setText(ssb);
    }


    // 为整段文本设置所有 span
    private SpannableString createSpannableString(CharSequence target, int flag, Object... spans) {
        // Every span covers the whole text. Because each set call builds new span objects, no span
        // instance is shared between renders.
        SpannableString ss = new SpannableString(target);
        for (Object span : spans) {
            ss.setSpan(span, 0, target.length(), flag);
        }
        return ss;
    }

    public double getAmount() {
        return mAmount;
    }

    /**
     * 设置金额
     *
     * @param amount
     */
    public void setAmount(double amount) {
        mAmount = amount;

        set(mTitle, amount);
    }

    public float getAmountScale() {
        return mAmountScale;
    }

    /**
     * The scale is only stored; it shows on the next call that re-renders, and the same holds for
     * setAmountColor.
     */
    public void setAmountScale(float amountScale) {
        mAmountScale = amountScale;
    }

    public int getAmountColor() {
        return mAmountColor;
    }

    public void setAmountColor(int amountColor) {
        mAmountColor = amountColor;
    }

    protected float getUnitScale() {
        return DEFAULT_UNIT_SCALE;
    }

    /**
     * A hook that subclasses override to change how the number is written.
     */
    protected String formatAmount(double amount) {
        return MoneyUtils.formatMoney(amount);
    }

    protected String getUnitString() {
        return "";
    }

    public void setTitle(String title) {
        mTitle = title;
        set(title, mAmount);
    }

    /**
     * Passes 0 because set shows the stored string instead. An empty or null string falls back to
     * formatting 0, not the last amount.
     */
    public void setAmountString(String amountString){
        mAmountString = amountString;
        set(mTitle,0);
    }
}
