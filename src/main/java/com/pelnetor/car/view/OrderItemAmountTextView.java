/*
 * Amount text view that formats amounts with MoneyUtils.formatPlainMoney, shows an empty unit
 * string, and takes its unit scale from the current amount scale instead of a separate value.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnetor.car.utils.MoneyUtils;

public class OrderItemAmountTextView extends AmountTextView {

    public OrderItemAmountTextView(Context context) {
        super(context);
    }

    public OrderItemAmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderItemAmountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String formatAmount(double amount) {
        return MoneyUtils.formatPlainMoney(amount);
    }

    @Override
    protected float getUnitScale() {
        return getAmountScale();
    }

    @Override
    protected String getUnitString() {
        return "";
    }
}
