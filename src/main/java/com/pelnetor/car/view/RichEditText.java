/*
 * A composite text field: a RelativeLayout that inflates a fixed layout holding a clear button and
 * an optional right-side slot, then adds an EditText built at runtime from the same XML
 * attributes. Focus changes swap between the normal and focus backgrounds. The clear button is
 * shown only while the field has focus and holds text, rechecked on each focus change and after
 * each edit.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.car.R;

public class RichEditText extends RelativeLayout implements View.OnFocusChangeListener, TextWatcher {
    @Bind(R.id.rich_edit_text_clear_bt)
    ImageView mClearBt;
    @Bind(R.id.rich_edit_text_right_layout)
    LinearLayout mRightLayout;
    EditText mEditText;
    // 右边布局
    private int mRightResId;
    private int mBackgroundNormalRes;
    private int mBackgroundFocusRes;

    public RichEditText(Context context) {
        super(context);
        init(null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Inflation and binding must come first, because the right layout, the clear button and
        // its id, used below as a layout rule, are all needed afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rich_edittext, this, true);
        ButterKnife.bind(this, this);

        // With no attrs the normal background stays 0, which leaves no background.
        TypedArray array = attrs == null ? null : getContext().obtainStyledAttributes(attrs, R.styleable.RichEditText);
        int clearRes = R.drawable.ic_small_close;
        if (array != null) {
            mRightResId = array.getResourceId(R.styleable.RichEditText_rightLayout, 0);
            // With attrs but no explicit values, the bottom-line drawables serve as normal and
            // focus backgrounds; without attrs both ids stay 0, so focusing also sets no
            // background.
            mBackgroundNormalRes = array.getResourceId(R.styleable.RichEditText_normalBackground, R.drawable.bottom_line_normal);
            mBackgroundFocusRes = array.getResourceId(R.styleable.RichEditText_focusBackground, R.drawable.bottom_line_focus);
            clearRes = array.getResourceId(R.styleable.RichEditText_clearIcon, R.drawable.ic_small_close);
            array.recycle();
        }

        // An id of 0 means no right-side content; otherwise that layout is inflated into the bound
        // container.
        if (mRightResId != 0) {
            LayoutInflater.from(getContext()).inflate(mRightResId, mRightLayout, true);
        }

        setBackgroundResource(mBackgroundNormalRes);
        mClearBt.setImageResource(clearRes);
        // The EditText reads the same attribute set, so standard text attributes written on the
        // RichEditText apply to the inner field; its id, padding, background and layout params are
        // then overridden.
        mEditText = new EditText(getContext(), attrs);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The field fills the width left of the clear button.
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.rich_edit_text_clear_bt);
        mEditText.setLayoutParams(lp);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setId(R.id.rich_edit_text_et);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
        // 增加距离
        int margin = (int) getResources().getDimension(R.dimen.base_space_large);
        // Only vertical spacing is kept; any horizontal padding from the shared attributes is
        // cleared.
        mEditText.setPadding(0, margin, 0, margin);
        addView(mEditText);
        // The container's own padding from XML is dropped, so spacing comes only from the inner
        // field.
        setPadding(0, 0, 0, 0);

        refreshClearButton();
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    public void clear() {
        mEditText.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setBackgroundResource(hasFocus ? mBackgroundFocusRes : mBackgroundNormalRes);
        refreshClearButton();
    }

    @OnClick(R.id.rich_edit_text_clear_bt)
    public void onClearButtonClick() {
        // Setting empty text fires afterTextChanged, which hides the button again.
        mEditText.setText("");
    }

    private void refreshClearButton() {
        if (mEditText.hasFocus() && mEditText.getText().length() != 0) {
            mClearBt.setVisibility(VISIBLE);
        } else {
            mClearBt.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshClearButton();
    }
}
