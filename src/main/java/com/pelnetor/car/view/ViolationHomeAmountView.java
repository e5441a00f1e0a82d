/*
 * Overrides two hooks of AmountTextView: the unit string it returns is empty, and amounts are
 * formatted by MoneyUtils.formatSimpleMoney. The three constructors just pass their arguments to
 * the parent's.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnetor.car.utils.MoneyUtils;

public class ViolationHomeAmountView extends AmountTextView {
    public ViolationHomeAmountView(Context context) {
        super(context);
    }

    public ViolationHomeAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViolationHomeAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getUnitString() {
        return "";
    }

    @Override
    protected String formatAmount(double amount) {
        return MoneyUtils.formatSimpleMoney(amount);
    }
}
