/*
 * Abstract result page that shows a title, a message and up to two buttons supplied by subclass
 * hooks, and always returns to the home screen on back. The result object is read from the
 * arguments as a Serializable before the view is built. onViewCreated then fills or hides each
 * view depending on whether its hook returns empty text. Both the back key and the action bar's
 * left item go home to the tab chosen by getReturnTab.
 */
package com.pelnetor.car.fragment.result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.view.KActionBar;

/**
 * 基础结果页Fragment
 */
public abstract class BaseResultFragment<I extends Info> extends BaseFragment {

    /**
     * The arguments key under which the subclass newInstance factories store the order object.
     */
    public static final String KEY_RESULT_INFO = "car.key_RESULT_INFO";

    @Bind(R.id.result_title_tv)
    TextView mTitleTv;

    @Bind(R.id.result_message_tv)
    TextView mMessageTv;

    @Bind(R.id.result_button_left)
    Button    mLeftBt;

    @Bind(R.id.result_button_right)
    Button    mRightBt;

    protected I mResultInfo;

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        try {
            // Any failure is only printed and mResultInfo stays null, so subclasses that read
            // mResultInfo depend on a valid argument being present.
            mResultInfo = (I) arguments.getSerializable(KEY_RESULT_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CharSequence title = getTitleText();
        CharSequence message = getMessageText();
        CharSequence leftText = getLeftButtonText();
        CharSequence rightText = getRightButtonText();
        // An empty title or message is hidden with INVISIBLE, which keeps its space; an empty
        // button uses GONE, which removes its space so the remaining button can take it.
        if (TextUtils.isEmpty(title)) {
            mTitleTv.setVisibility(View.INVISIBLE);
        } else {
            mTitleTv.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            mMessageTv.setVisibility(View.INVISIBLE);
        } else {
            mMessageTv.setText(message);
        }
        if (TextUtils.isEmpty(leftText)) {
            mLeftBt.setVisibility(View.GONE);
        } else {
            mLeftBt.setText(leftText);
        }
        if (TextUtils.isEmpty(rightText)) {
            mRightBt.setVisibility(View.GONE);
        } else {
            mRightBt.setText(rightText);
        }
    }

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        CharSequence title = getPageTitle();
        // When the page title is empty, the app name is used instead.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        kActionBar.setTitle(title);
    }

    /**
     * Returning true consumes the back key, so the normal back-stack pop does not run and the user
     * goes home instead.
     */
    @Override
    protected boolean onBackKeyUp() {
        NavigationManager.backToHome(mActivity, getReturnTab());
        return true;
    }

    @Override
    public boolean onLeftItemSelected(View backImageView) {
        NavigationManager.backToHome(mActivity, getReturnTab());
        return true;
    }

    @OnClick(R.id.result_button_left)
    protected void onLeftButtonClick() {
    }

    @OnClick(R.id.result_button_right)
    protected void onRightButtonClick() {
    }

    /**
     * The home tab to return to when leaving this page: 0 by default, and subclasses override it.
     */
    protected int getReturnTab() {
        return 0;
    }

    protected abstract CharSequence getTitleText();

    protected abstract CharSequence getMessageText();

    protected abstract CharSequence getPageTitle();

    protected abstract CharSequence getLeftButtonText();

    protected abstract CharSequence getRightButtonText();
}
