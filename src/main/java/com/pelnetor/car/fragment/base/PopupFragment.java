/*
 * Provides the shared popup shell: the base layout holds a close button and a background view, the
 * subclass layout from getContentLayoutRes is inflated into it, and both animate in once the view
 * is created. Every close path here goes through dismiss, which cancels this fragment's pending
 * network requests, pops it from the host activity's fragment stack and notifies the dismiss
 * listener. Subclasses adjust the behaviour through the boolean hooks and getStackName.
 */
package com.pelnetor.car.fragment.base;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.AnimatorFactory;

public abstract class PopupFragment extends BaseFragment {

    View mContentView;
    @Bind(R.id.popup_close_bt)
    ImageView mCloseBt;
    protected OnPopupFragmentDismissListener mOnPopupFragmentDismissListener;

    protected abstract int getContentLayoutRes();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_popup_base;
    }

    @Override
    protected View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContent(inflater, container, savedInstanceState);
        if (view instanceof ViewGroup) {
            // With attachToRoot true the subclass layout is appended to the base view, so its root
            // is the last child and becomes mContentView; if the base view is not a ViewGroup
            // nothing is inflated and mContentView stays null.
            LayoutInflater.from(mActivity).inflate(getContentLayoutRes(), (ViewGroup) view, true);
            mContentView = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return view;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContentView != null) {
            if (showContentAnim()) {
                mContentView.setVisibility(View.VISIBLE);
                // Animates the content in over 300 ms, from starting values of 0.6 and 0.3 up to
                // 1.
                Animator animator = AnimatorFactory.createScaleAlphaAnimator(mContentView, 300, new float[]{0.6f, 1f},
                        new float[]{0.3f, 1f});
                animator.start();
            }
        }
        if (showCloseButton()) {
            int duration = 200;
            // Fades, scales and rotates the close button from -90 degrees to upright, all together
            // over 200 ms.
            Animator animator = AnimatorFactory.createAnimatorSet(
                    AnimatorFactory.createAlphaAnimator(mCloseBt, duration, new float[]{0.6f, 1f}),
                    AnimatorFactory.createRotateAnimator(mCloseBt, duration, new float[]{-90, 0}),
                    AnimatorFactory.createScaleAnimator(mCloseBt, duration, new float[]{0.6f, 1f})
            );
            animator.start();
        } else {
            mCloseBt.setVisibility(View.GONE);
        }
    }

    protected boolean showContentAnim() {
        return true;
    }

    protected boolean dismissWhenTouchBackground() {
        return true;
    }

    protected void dismiss() {
        dismiss(false);
    }

    protected void dismiss(boolean ghost) {
        // Cancels requests tagged with this fragment before popping it; the host must be a
        // SingleFragmentActivity, or the cast fails.
        VolleyUtils.getRequestQueue().cancelAll(this);
        FragmentNaviManager.popFragment((SingleFragmentActivity) mActivity, getStackName());
        // A ghost dismiss closes the popup without calling the listener.
        if (mOnPopupFragmentDismissListener != null && !ghost) {
            mOnPopupFragmentDismissListener.onDismiss(this);
        }
    }

    protected boolean showCloseButton() {
        return true;
    }

    @OnClick(R.id.popup_back)
    public void onBackClick() {
        if (dismissWhenTouchBackground()) {
            dismiss();
        }
    }

    @Override
    protected boolean onBackKeyUp() {
        // Unless mToHome is set, the back key closes the popup and is consumed here.
        if (!mToHome) {
            dismiss();
            return true;
        }
        return super.onBackKeyUp();
    }

    @OnClick(R.id.popup_close_bt)
    public void onCloseButtonClick() {
        dismiss();
    }

    protected String getStackName() {
        return null;
    }

    public void setOnPopupFragmentDismissListener(OnPopupFragmentDismissListener onPopupFragmentDismissListener) {
        this.mOnPopupFragmentDismissListener = onPopupFragmentDismissListener;
    }

    public interface OnPopupFragmentDismissListener {
        void onDismiss(BaseFragment fragment);
    }
}
