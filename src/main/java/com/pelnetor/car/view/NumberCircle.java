/*
 * Text view that paints a filled badge behind its text: a circle when the text has fewer than two
 * characters, otherwise a pill filling the view.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnetor.car.R;

public class NumberCircle extends TextView {

    private Paint mPaint;
    private RectF mRectF;

    public NumberCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NumberCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberCircle(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(getResources().getColor(R.color.jasper));

        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        int diameter = Math.min(width, height);

        // For example, "5" in a 40x30 view gives a circle of radius 15 at (20,15). "12" in a 60x30
        // view fills the view with corners of radius 15, the height halved in integer maths.
        if (getText().length() >= 2) {
            mRectF.set(0, 0, width, height);
            canvas.drawRoundRect(mRectF, height / 2, height / 2, mPaint);
        } else {
            canvas.drawCircle(width / 2f, height / 2f, diameter / 2f, mPaint);
        }

        // Text is drawn after the shape so it sits on top.
        super.onDraw(canvas);
    }

}
