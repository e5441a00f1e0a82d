/*
 * Shows a password-entry dialog built from an inflated layout inside a CDialog, and in ACTION_SET
 * mode asks for the password twice before reporting it. The constructor builds the dialog and
 * binds the views. setOnPasswordListener links a listener both to this dialog and to the
 * PasswordView, so finished entries reach the listener only after that call. The listener keeps
 * the two-step state in its own fields, and onDismiss resets that state.
 */
package com.pelnetor.car.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.utils.UIUtils;
import com.pelnetor.car.view.PasswordView;

public class PasswordDialog implements DialogInterface.OnDismissListener {

    /**
     * ACTION_SET runs the enter-then-confirm flow; ACTION_VERIFY, like any other value, only
     * reports each finished entry to the subclass.
     */
    public static final int ACTION_SET = 1;
    public static final int ACTION_VERIFY = 2;

    @Bind(R.id.dialog_password_pv)
    PasswordView mPasswordView;

    @Bind(R.id.dialog_password_close_bt)
    ImageButton mCloseButton;

    @Bind(R.id.dialog_password_title)
    TextView mTitleTv;

    private CDialog mCDialog;
    private Activity mActivity;
    private OnPasswordListener mOnPasswordListener;

    int mAction = 0;

    /**
     * The title is applied after createDialog because mTitleTv is bound only once the layout has
     * been inflated.
     */
    public PasswordDialog(Activity context, String title, int action) {
        mActivity = context;
        mAction = action;
        if (mCDialog == null) {
            createDialog();
        }
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    private void createDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_password_dialog_content, null);
        ButterKnife.bind(this, view);
        mCDialog = new CDialog.Builder(mActivity)
                .setTitle("")
                .setContentView(view)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create();
        mCDialog.setOnDismissListener(this);
    }

    public void show() {
        if (mCDialog == null) {
            createDialog();
        }
        try {
            mCDialog.show();
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        if (mCDialog != null) {
            mCDialog.dismiss();
        }
    }

    public void clear() {
        if (mPasswordView != null) {
            mPasswordView.clear();
        }
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setOnPasswordListener(OnPasswordListener onPasswordListener) {
        if (mCDialog == null) {
            createDialog();
        }
        // The listener learns which dialog it drives before it is attached, since onPasswordFinish
        // reads this dialog's mode and activity and changes its title.
        onPasswordListener.setPasswordDialog(this);
        mOnPasswordListener = onPasswordListener;
        if (mPasswordView != null) {
            mPasswordView.setOnPasswordListener(onPasswordListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mPasswordView != null) {
            mPasswordView.clear();
        }
        // A reopened set dialog starts again at the first entry.
        if (mAction == ACTION_SET && mOnPasswordListener != null) {
            mOnPasswordListener.mTempPass = null;
            mOnPasswordListener.mFinishTimes = 0;
            setTitle("输入交易密码");
        }
    }

    @OnClick(R.id.dialog_password_close_bt)
    public void onCloseButtonClick() {
        dismiss();
    }

    /**
     * Counts finished entries and, in set mode, keeps the first entry in mTempPass to compare with
     * the second. Subclasses receive every entry with its count through onPasswordFinish(password,
     * count), and receive the confirmed password through onPasswordSetOk.
     */
    public static abstract class OnPasswordListener implements PasswordView.OnPasswordChangeListener {

        private PasswordDialog mPasswordDialog;
        private String mTempPass;
        /**
         * Counts finished entries. It is reset to 0 in the mismatch branch and when a set dialog is
         * dismissed.
         */
        private int mFinishTimes;

        void setPasswordDialog(PasswordDialog passwordDialog) {
            mPasswordDialog = passwordDialog;
        }

        @Override
        public void onPasswordChanged(String password) {

        }

        @Override
        public void onPasswordFinish(String password) {
            // Example in set mode: a first entry "1234" gets count 1, is stored, and the field is
            // cleared for confirmation. A second entry "1234" gets count 2 and calls
            // onPasswordSetOk. A second entry "1243" instead shows a toast, restores the first
            // title and resets the count to 0, so the next entry counts as 1 again.
            mFinishTimes++;
            // The subclass hook runs before the set-mode logic, so the count it sees already
            // includes this entry.
            onPasswordFinish(password, mFinishTimes);
            if (mPasswordDialog.mAction == ACTION_SET) {
                if (mFinishTimes == 1) {
                    mTempPass = password;
                    mPasswordDialog.setTitle("确认交易密码");
                    mPasswordDialog.clear();
                } else {
                    if (mTempPass.equals(password)) {
                        onPasswordSetOk(password);
                    } else {
                        UIUtils.toast(mPasswordDialog.mActivity, "两次输入不一致，请重新输入");
                        mPasswordDialog.setTitle("输入交易密码");
                        mTempPass = null;
                        mPasswordDialog.clear();
                        mFinishTimes = 0;
                    }
                }
            }

        }

        public abstract void onPasswordSetOk(String password);

        public abstract void onPasswordFinish(String password, int finishTime);

    }

}
