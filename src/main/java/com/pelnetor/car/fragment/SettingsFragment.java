/*
 * Settings screen with a violation-push switch, feedback and about entries, and one item that
 * either logs out or starts login. The switch state is stored in UserConfig and synced with the
 * server: getPageData fetches it, and a user toggle sends a change request. Every programmatic
 * update detaches mSwitchListener first so that it does not send another request. onResume and the
 * login popup's dismissal both call refreshLoginStatus, so the switch and the logout item's text
 * follow the current login state.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.manager.UserConfig;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.SettingsInfo;
import com.pelnetor.car.ui.AboutActivity;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.view.BaseListItem;

public class SettingsFragment extends BaseFragment {

    @Bind(R.id.setting_violation_push_sb)
    SwitchButton mViolationPushSwitch;
    @Bind(R.id.setting_logout)
    BaseListItem mLogoutItem;

    /**
     * While attached, this listener sends a server request for users who are logged in. For users
     * who are not, it forces the switch back on and opens login or register.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (UserManager.isLogin()) {
                setViolationPushEnable(isChecked);
            } else {
                mViolationPushSwitch.setCheckedImmediately(true);
                UserManager.showLoginOrRegister((SingleFragmentActivity) mActivity);
            }
        }
    };

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the initial state before attaching the listener, so this first set does not fire a
        // request. When logged out, the switch shows on.
        if (UserManager.isLogin()) {
            mViolationPushSwitch.setCheckedImmediately(UserConfig.isViolationPushEnable());
        } else {
            mViolationPushSwitch.setCheckedImmediately(true);
        }
        mViolationPushSwitch.setOnCheckedChangeListener(mSwitchListener);
    }

    /**
     * When logged out, the switch is left unchanged and only the item text changes, to the prompt
     * to log in.
     */
    private void refreshLoginStatus() {
        if (UserManager.isLogin()) {
            // The listener is detached, the value set, then the listener reattached. Without the
            // detach, setChecked would call mSwitchListener and send a change request for a value
            // that came from storage.
            mViolationPushSwitch.setOnCheckedChangeListener(null);
            mViolationPushSwitch.setChecked(UserConfig.isViolationPushEnable());
            mViolationPushSwitch.setOnCheckedChangeListener(mSwitchListener);
            mLogoutItem.setDesc("退出登录");
        } else {
            mLogoutItem.setDesc("马上登录");
        }
    }

    @OnClick(R.id.setting_item_feedback)
    public void onFeedbackItemClick() {
        // Feedback opens only when requestLoginAction returns true.
        if (UserManager.requestLoginAction(mActivity)) {
            startActivity(FeedbackActivity.class);
        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        showProgress();
        // The listener's constructor receives null. Progress is shown before the request and
        // hidden in onFinish, whether the request succeeds or fails.
        doRequest(RequestFactory.createSettingsRequest(new ApiRequestListener<SettingsInfo>(null) {

            @Override
            public void onSuccess(SettingsInfo response) {
                // The server's value replaces the stored value and sets the switch, again with the
                // listener detached.
                UserConfig.saveViolationPushEnable(response.isViolationPushOn());
                mViolationPushSwitch.setOnCheckedChangeListener(null);
                mViolationPushSwitch.setChecked(response.isViolationPushOn());
                mViolationPushSwitch.setOnCheckedChangeListener(mSwitchListener);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Not-logged-in errors show no toast; any other error shows its message.
                if (errCode != HttpResponseCodes.ERR_NOT_LOGIN) {
                    toast(errMsg);
                }
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    private void setViolationPushEnable(final boolean isEnable) {
        showProgress();
        // On success the switch is set to the value the server returns rather than the value the
        // user picked, so the server's answer decides the final state.
        doRequest(RequestFactory.createSettingsSetPushEnableRequest(isEnable, new ApiRequestListener<SettingsInfo>(null) {
            @Override
            public void onSuccess(SettingsInfo response) {
                UserConfig.saveViolationPushEnable(response.isViolationPushOn());
                mViolationPushSwitch.setOnCheckedChangeListener(null);
                mViolationPushSwitch.setChecked(response.isViolationPushOn());
                mViolationPushSwitch.setOnCheckedChangeListener(mSwitchListener);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (errCode != HttpResponseCodes.ERR_NOT_LOGIN) {
                    toast(errMsg);
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the switch and hides progress after both success and failure.
                mViolationPushSwitch.setEnabled(true);
                hideProgress();
            }
        }));
    }

    @OnClick(R.id.setting_logout)
    public void onLogoutClick() {
        // When logged in, this logs out, updates the item text, shows a toast and returns to the
        // home screen.
        if (UserManager.isLogin()) {
            UserManager.logout();
            refreshLoginStatus();
            toast("已退出登录");
            NavigationManager.backToHome(mActivity);
        } else {
            // When logged out, a previous login opens the login popup; otherwise the register
            // popup opens. Either dismissal refreshes the status, so a completed login shows at
            // once.
            if (UserManager.hasLastLogin()) {
                UserManager.showLogin((SingleFragmentActivity) mActivity, new PopupFragment.OnPopupFragmentDismissListener() {
                    @Override
                    public void onDismiss(BaseFragment fragment) {
                        LogUtils.d(this, "dismiss " + fragment);
                        refreshLoginStatus();
                    }
                });
            } else {
                UserManager.showRegister((SingleFragmentActivity) mActivity, new PopupFragment.OnPopupFragmentDismissListener() {
                    @Override
                    public void onDismiss(BaseFragment fragment) {
                        LogUtils.d(this, "dismiss " + fragment);
                        refreshLoginStatus();
                    }
                });
            }
        }
    }

    @OnClick(R.id.setting_item_about)
    public void onAboutItemClick() {
        startActivity(AboutActivity.class);
    }
}
