/*
 * Builds a styled dialog from the layout_dialog layout. The nested Builder stores the title,
 * message, button texts, listeners and colors. create() inflates the layout, wraps it in a CDialog
 * with the MDialog style, and shows or hides the title, message, custom content and each button
 * according to what was set. The Builder is itself the show listener, which sizes the window once
 * it appears, and the click listener of both buttons, which calls the caller's listeners and then
 * dismisses. The CDialog methods look up views in the dialog's content, so they depend on create()
 * having set that content.
 */
package com.pelnetor.car.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetor.car.R;

/**
 * The constructors are protected, so code outside the package and subclasses gets instances from
 * Builder.create().
 */
public class CDialog extends Dialog {
    protected CDialog(Context context) {
        super(context);
    }

    protected CDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void setTitle(CharSequence title) {
        // The view is used without a null check, so the dialog must already hold a layout with
        // this id, as the one create() sets does.
        TextView titleTextView = (TextView) findViewById(R.id.dialog_tv_title);
        // create() hides the title when no title text was set, so setting one now makes it visible
        // again.
        if (titleTextView.getVisibility() != View.VISIBLE) {
            titleTextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(title);
    }

    public void setMessage(CharSequence message) {
        // Does nothing when the content holds no view with this id.
        TextView messageTextView = (TextView) findViewById(R.id.dialog_tv_message);
        if (messageTextView != null) {
            if (messageTextView.getVisibility() != View.VISIBLE) {
                messageTextView.setVisibility(View.VISIBLE);
            }
            messageTextView.setText(message);
        }
    }

    /**
     * Returns null when the dialog's content holds no view with this id.
     */
    public TextView getMessageView() {
        return (TextView) findViewById(R.id.dialog_tv_message);
    }

    /**
     * One Builder holds the settings and, after create(), the inflated views. It also serves as
     * show listener and button click listener for the dialog it built.
     */
    public static class Builder implements DialogInterface.OnShowListener, View.OnClickListener {
        private View mRootView;
        private Context mContext;
        private ViewGroup mButtonWrapper;
        private TextView mMessageTextView;
        private TextView mTitleTextView;
        private Button mPositiveButton;
        private Button mNegativeButton;
        private ViewGroup mContentWrapper;
        private View mContentView;
        private CharSequence mMessageText;
        private CharSequence mTitleText;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private boolean mCancelable;
        private boolean mCanceledOnTouchOutside;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnShowListener mOnShowListener;
        private CDialog mDialog;
        private DialogInterface.OnClickListener mPositiveClickListener;
        private DialogInterface.OnClickListener mNegativeClickListener;
        private int mTitleBackgroundColor;
        private int mTitleTextColor;
        private boolean mShowTitleBottom;
        /**
         * Default true: a click on either button dismisses the dialog after that button's listener
         * runs.
         */
        private boolean mDismissWhenClickButton = true;

        /**
         * Defaults are the app name as title, cancelable both by back and by touch outside, a
         * transparent title background and the body text color for the title.
         */
        public Builder(Context context) {
            this.mContext = context;
            this.mTitleText = mContext.getString(R.string.app_name);
            this.mCancelable = true;
            this.mCanceledOnTouchOutside = true;
            this.mTitleBackgroundColor = Color.TRANSPARENT;
            this.mTitleTextColor = context.getResources().getColor(R.color.text_color_body);
        }

        /**
         * Searches only the custom content view, not the built layout, and returns null until
         * setContentView has been called.
         */
        public View findViewById(int id) {
            return mContentView == null ? null : mContentView.findViewById(id);
        }

        public Builder setTitle(CharSequence title) {
            this.mTitleText = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            String title = mContext.getString(titleRes);
            this.mTitleText = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessageText = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            String message = mContext.getString(messageRes);
            this.mMessageText = message;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        public Builder setContentView(int contentViewRes) {
            // The view is inflated without a parent, so its root layout params are dropped.
            // create() adds it later with full width and wrapped height.
            View contentView = LayoutInflater.from(mContext).inflate(contentViewRes, null);
            this.mContentView = contentView;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * If the text is null or empty, create() hides this button. The listener may be null, and
         * then a click only dismisses, when dismissing is enabled.
         */
        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener positiveClickListener) {
            this.mPositiveButtonText = text;
            this.mPositiveClickListener = positiveClickListener;

            return this;
        }

        public Builder setPositiveButton(int textRes, final DialogInterface.OnClickListener positiveClickListener) {
            final String positiveButtonText = mContext.getString(textRes);
            return setPositiveButton(positiveButtonText, positiveClickListener);
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener negativeClickListener) {
            this.mNegativeButtonText = text;
            this.mNegativeClickListener = negativeClickListener;
            return this;
        }

        public Builder setNegativeButton(int textRes, final DialogInterface.OnClickListener negativeClickListener) {
            final String negativeButtonText = mContext.getString(textRes);
            return setNegativeButton(negativeButtonText, negativeClickListener);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.mOnShowListener = listener;
            return this;
        }

        public Builder setTitleBackground(int color) {
            this.mTitleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.mTitleTextColor = color;
            return this;
        }

        public Builder setShowTitleBottom(boolean showTitleBottom) {
            this.mShowTitleBottom = showTitleBottom;
            return this;
        }


        public boolean isDismissWhenClickButton() {
            return mDismissWhenClickButton;
        }

        public Builder setDismissWhenClickButton(boolean dismissWhenClickButton) {
            this.mDismissWhenClickButton = dismissWhenClickButton;
            return this;
        }

        /**
         * Can be called more than once. Each call inflates a new layout and replaces mDialog, so
         * the click and show callbacks act on the latest dialog.
         */
        public CDialog create() {

            prepareView();
            // instantiate the mDialog with the custom Theme
            CDialog dialog = new CDialog(mContext, R.style.MDialog);
            // Kept in a field because onShow and onClick run later and need the dialog.
            mDialog = dialog;
            dialog.setContentView(mRootView);
            // The Builder takes the dialog's single show-listener slot. A listener from
            // setOnShowListener is called from onShow instead of being set here.
            mDialog.setOnShowListener(this);

            // TextUtils.isEmpty treats null and zero-length text alike, so a title set to null
            // hides the title view.
            if(TextUtils.isEmpty(mTitleText)){
                if(mTitleTextView.getVisibility() != View.GONE){
                    mTitleTextView.setVisibility(View.GONE);
                }
            }else{
                if(mTitleTextView.getVisibility() != View.VISIBLE){
                    mTitleTextView.setVisibility(View.VISIBLE);
                }
                mTitleTextView.setText(mTitleText);
                float radius = mContext.getResources().getDimension(R.dimen.base_space_tiny);
                // Only the top two corners are rounded. RoundRectShape takes x and y radii for the
                // top-left, top-right, bottom-right and bottom-left corners in that order, and the
                // last four values are 0.
                ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, null, null));
                sd.getPaint().setColor(mTitleBackgroundColor);
                mTitleTextView.setBackgroundDrawable(sd);
                mTitleTextView.setTextColor(mTitleTextColor);
            }

            if(mShowTitleBottom){
                // Adds base_space_large as bottom padding to the title and keeps its other
                // paddings.
                mTitleTextView.setPadding(mTitleTextView.getPaddingLeft(), mTitleTextView.getPaddingTop(),mTitleTextView.getPaddingRight(), (int) mContext.getResources().getDimension(R.dimen.base_space_large));
            }

            // The button bar is shown only when at least one button has text.
            if(TextUtils.isEmpty(mPositiveButtonText) && TextUtils.isEmpty(mNegativeButtonText)){
                mButtonWrapper.setVisibility(View.GONE);
            }else{
                mButtonWrapper.setVisibility(View.VISIBLE);
            }

            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            mDialog.setCancelable(mCancelable);

            final boolean showNeg = !TextUtils.isEmpty(mNegativeButtonText);
            final boolean showPos = !TextUtils.isEmpty(mPositiveButtonText);

            if (showNeg || showPos) {
                // With a single button, that button drops its margins and gets the single-button
                // background. In the negative-only case, the negative button takes the positive
                // button's layout params, and the positive button is hidden below.
                if (showNeg && !showPos) {

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    mNegativeButton.setLayoutParams(layoutParams);
                    mNegativeButton.setBackgroundResource(R.drawable.dialog_bt_bg_single);
                } else if (showPos && !showNeg) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    mPositiveButton.setLayoutParams(layoutParams);
                    mPositiveButton.setBackgroundResource(R.drawable.dialog_bt_bg_single);
                }
            } else {
                mButtonWrapper.setVisibility(View.GONE);
            }

            // Only a shown button gets text and the Builder as click listener, and an empty one is
            // set to GONE so it takes no space.
            if (showNeg) {
                mNegativeButton.setText(mNegativeButtonText);
                mNegativeButton.setOnClickListener(this);
                if (mNegativeButton.getVisibility() != View.VISIBLE) {
                    mNegativeButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (mNegativeButton.getVisibility() != View.GONE) {
                    mNegativeButton.setVisibility(View.GONE);
                }
            }

            if (showPos) {
                mPositiveButton.setText(mPositiveButtonText);
                mPositiveButton.setOnClickListener(this);
                if (mPositiveButton.getVisibility() != View.VISIBLE) {
                    mPositiveButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPositiveButton.getVisibility() != View.GONE) {
                    mPositiveButton.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(mTitleText)) {
                mTitleTextView.setVisibility(View.GONE);
            }

            // The message view is filled only when no custom content is set. Otherwise the content
            // view fills the content wrapper.
            if (mContentView == null) {
                if (TextUtils.isEmpty(mMessageText)) {
                    mMessageTextView.setVisibility(View.GONE);
                } else {
                    mMessageTextView.setText(mMessageText);
                    // Without a title, the message takes its place: it is centered, uses
                    // title-sized text, and has base_space_huge as top padding and half that below
                    // it, for example 40 px on top and 20 px below.
                    if (TextUtils.isEmpty(mTitleText)) {
                        mMessageTextView.setGravity(Gravity.CENTER);
                        final int pv = (int) mContext.getResources().getDimension(R.dimen.base_space_huge);
                        mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_title));
                        mMessageTextView.setPadding(mMessageTextView.getPaddingLeft(), pv, mMessageTextView.getPaddingRight(), pv / 2);
                    }
                }
            } else {
                // A view can have only one parent, and addView throws if it still has one, as
                // after an earlier create() with the same content view.
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                // Clears what the inflated layout put in the wrapper, so the custom view becomes
                // its only child.
                mContentWrapper.removeAllViews();

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mContentWrapper.addView(mContentView, params);
            }

            // Null listeners are skipped, so only the ones given reach the dialog.
            if (mOnCancelListener != null) {
                mDialog.setOnCancelListener(mOnCancelListener);
            }
            if (mOnDismissListener != null) {
                mDialog.setOnDismissListener(mOnDismissListener);
            }
            return mDialog;
        }

        /**
         * Inflates against a LinearLayout it creates here, without attaching to it, so the root's
         * layout attributes are read as LinearLayout params. The views found are stored in fields
         * for create() to use.
         */
        private void prepareView() {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            final LinearLayout container = new LinearLayout(mContext);
            mRootView = inflater.inflate(R.layout.layout_dialog, container, false);
            mContentWrapper = (ViewGroup) mRootView.findViewById(R.id.dialog_ll_content_wrapper);
            mButtonWrapper = (ViewGroup) mRootView.findViewById(R.id.dialog_ll_bt_wrapper);
            mMessageTextView = (TextView) mRootView.findViewById(R.id.dialog_tv_message);
            mPositiveButton = (Button) mRootView.findViewById(R.id.dialog_bt_positive);
            mNegativeButton = (Button) mRootView.findViewById(R.id.dialog_bt_negative);
            mTitleTextView = (TextView) mRootView.findViewById(R.id.dialog_tv_title);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Runs once the window appears, when the root view has a measured width. A width above
            // the screen width minus base_space_large is cut to that limit, and a width below 70%
            // of the screen is raised to 70%. Example on a 1080 px screen with a 32 px margin:
            // 1100 becomes 1048, 500 becomes 756, and for 900 params.width is left unchanged.
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            int dialogWidth = mRootView.getMeasuredWidth();
            int maxDialogWidth = (int) (windowWidth - mContext.getResources().getDimension(R.dimen.base_space_large));
            if (dialogWidth > maxDialogWidth) {
                params.width = maxDialogWidth;
            } else if (dialogWidth < windowWidth * 0.7) {
                params.width = (int) (windowWidth * 0.7);
            }
            mDialog.getWindow().setAttributes(params);

            // The caller's show listener runs after the window has been resized.
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog);
            }
        }

        @Override
        public void onClick(View v) {
            // The two buttons are told apart by view id. The caller's listener receives the dialog
            // and the matching DialogInterface button constant.
            if (v.getId() == R.id.dialog_bt_positive) {
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (v.getId() == R.id.dialog_bt_negative) {
                if (mNegativeClickListener != null) {
                    mNegativeClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }

            // The dismiss happens after the listener, even when no listener was set. With
            // setDismissWhenClickButton(false), the dialog stays open unless the listener
            // dismisses it.
            if (mDialog != null && mDismissWhenClickButton) {
                mDialog.dismiss();
            }
        }
    }
}
