/*
 * Turns RichEditText into a password field. init inflates a right-hand layout with a toggle button
 * into mRightLayout, binds it, reads the icon style attribute and switches mEditText to password
 * input. Clicking the button flips between masked and plain display through PassInputUtils, and
 * refreshEncryptIcon then shows the matching icon in the light or dark variant.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.utils.PassInputUtils;

public class PasswordEditText extends RichEditText {

    public static final int PASS_ICON_STYLE_LIGHT = 0;//白底
    public static final int PASS_ICON_STYLE_DARK = 1;//黑底
    @Nullable
    @Bind(R.id.password_right_encrypt_bt)
    ImageView mPassEncryptIv;
    private int mPassIconStyle;

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Runs after super.init because it inflates into mRightLayout and then configures
        // mEditText. Binding has to follow the inflation so the button can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password_right, mRightLayout, true);
        ButterKnife.bind(this, this);

        TypedArray array = null;
        if(attrs != null){
            array = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        }
        // Without attributes the style stays 0, which equals PASS_ICON_STYLE_LIGHT.
        if (array != null) {
            mPassIconStyle = array.getInt(R.styleable.PasswordEditText_passIconStyle, PASS_ICON_STYLE_LIGHT);
            array.recycle();
        }

        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Sets the first icon from the input state just applied.
        refreshEncryptIcon();
    }

    @Nullable
    @OnClick(R.id.password_right_encrypt_bt)
    public void onEncryptButtonClick() {
        if (PassInputUtils.isShowEncrypt(mEditText)) {
            PassInputUtils.showOrigin(mEditText);
        } else {
            PassInputUtils.showEncrypt(mEditText);
        }
        refreshEncryptIcon();
    }

    /**
     * Masked text shows the invisible icon and plain text the visible one. The null check covers a
     * layout with no button.
     */
    private void refreshEncryptIcon() {
        if (mPassEncryptIv != null) {
            if (PassInputUtils.isShowEncrypt(mEditText)) {
                mPassEncryptIv.setImageResource(getInvisibleIcon());
            } else {
                mPassEncryptIv.setImageResource(getVisibleIcon());
            }
        }
    }

    private int getInvisibleIcon(){
        // Any style value other than PASS_ICON_STYLE_DARK falls back to the light drawable.
        return mPassIconStyle == PASS_ICON_STYLE_DARK ? R.drawable.ic_small_pw_invisible_dark : R.drawable.ic_small_pw_invisible;
    }

    private int getVisibleIcon(){
        return mPassIconStyle == PASS_ICON_STYLE_DARK ? R.drawable.ic_small_pw_visible_dark : R.drawable.ic_small_pw_visible;
    }
}
