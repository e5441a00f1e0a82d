/*
 * Takes a six-digit numeric password from the soft keyboard and shows it as a row of six boxes,
 * with a dot in each filled box. A tap focuses the view and opens the keyboard.
 * onCreateInputConnection asks for a numeric password keyboard. Digit and delete keys then edit
 * mPassword in onKeyDown. Each edit redraws the view and calls the listener, and the finish
 * callback fires when the sixth digit arrives.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Six-digit trade password field: six boxes, a dot per typed digit.
 */
public class PasswordView extends View {

    /**
     * Sets the number of boxes and the maximum password length.
     */
    private static final int LENGTH = 6;

    private final StringBuilder mPassword = new StringBuilder();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnPasswordChangeListener mListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view must be focusable in touch mode for requestFocus in onTouchEvent to succeed, so
        // the keyboard can attach.
        setFocusableInTouchMode(true);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnPasswordListener(OnPasswordChangeListener listener) {
        mListener = listener;
    }

    public void clear() {
        // Clearing redraws the view but does not call the listener.
        mPassword.setLength(0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height defaults to one box width, so boxes are square unless the parent limits the
        // height. For example, a width of 600 gives a height of 100.
        setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / LENGTH;
        float h = getHeight();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), h, mPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        for (int i = 0; i < mPassword.length(); i++) {
            // Each dot sits in the centre of its box with a radius of one eighth of the smaller
            // side. For a 100×100 box the radius is 12.5.
            canvas.drawCircle(cell * i + cell / 2, h / 2, Math.min(cell, h) / 8, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP opens the keyboard. Returning true for every action keeps the gesture, so
        // the UP event arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method treat this plain View as a
        // target for text.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // A connection created as a non-full editor passes committed text on as key events, which
        // onKeyDown then handles.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The digit keycodes are contiguous, so subtracting KEYCODE_0 gives the digit. For
        // example, KEYCODE_7 maps to '7'.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits after the sixth are consumed and ignored.
            if (mPassword.length() < LENGTH) {
                mPassword.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                onChanged();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
                onChanged();
            }
            // Delete on an empty password is consumed without a change or a callback.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onChanged() {
        invalidate();
        String password = mPassword.toString();
        if (mListener != null) {
            mListener.onPasswordChanged(password);
            // onPasswordFinish fires when the length reaches six, right after onPasswordChanged
            // for the same value.
            if (password.length() == LENGTH) {
                mListener.onPasswordFinish(password);
            }
        }
    }

    public interface OnPasswordChangeListener {
        void onPasswordChanged(String password);

        void onPasswordFinish(String password);
    }
}
