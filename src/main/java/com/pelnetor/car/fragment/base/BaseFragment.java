/*
 * Base class for fragments. It wraps a subclass's content in a shared root layout that also holds
 * an action bar, an empty view, an error view, a transparent touch-blocking layer and a progress
 * view, and it switches among them through showProgress, showError, showEmpty and showContent.
 * Requests sent through doRequest are tagged with the fragment, so onStop can cancel them
 * together. API errors reach onError, which shows the error view, sends the user to login, or
 * opens a captcha dialog whose successful check resends the challenged request. Back navigation
 * either goes to the home page or finishes the host activity, depending on flags read in onCreate.
 */
package com.pelnetor.car.fragment.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.pelnetor.car.CApplication;
import com.pelnetor.car.R;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.base.ApiRequest;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.listener.ApiResponseErrorHandler;
import com.pelnetor.car.manager.CaptchaDialog;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.ui.base.BaseActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.utils.UIUtils;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;

public abstract class BaseFragment extends Fragment implements KActionBar.KActionBarListener,
        ApiResponseErrorHandler {

    /**
     * When true, the back key, the left action-bar item and finish() all go to the home page
     * through NavigationManager instead of closing the activity.
     */
    protected boolean mToHome = false;

    /**
     * Read both as an intent extra and as a fragment argument. The argument wins when both are
     * present.
     */
    public static final String KEY_TO_HOME = "car.key.TO_HOME";
    public static final String KEY_ID = "car.key.ID";

    private Drawable mBackDrawable;
    public static final String EMPTY_VIEW_BUTTON = "basefragment_empty_view_btn";
    /**
     * Set in onAttach by a cast, so the host must be a BaseActivity or onAttach throws
     * ClassCastException. It is nulled in onDetach, which is why toast, alert, startActivity and
     * the permission helpers check it first.
     */
    protected BaseActivity mActivity;
    private KActionBar mKActionBar;

    /**
     * Transparent, clickable and focusable cover over the content. It is visible only while
     * progress shows, so taps during loading do not reach the views beneath it.
     */
    private View mInterLayer;

    private View mContentView;
    /**
     * Kept across view destruction, so a later onCreateView returns the same tree and the
     * subclass's views keep their state.
     */
    private View mRootLayout;
    private View mProgressView;
    private View mErrorView;
    private View mEmptyView;

    private int mProgressCount = 0;
    private boolean mShouldShowProgress;

    private ObjectAnimator mLoadingAnimator;

    private boolean mForbidWholePage = false;
    private ImageView mActionBarOverlay;

    /**
     * True from onViewCreated until the first following onPause. isFirstIn therefore tells
     * subclasses whether this resume is the first one after the view was built.
     */
    private boolean mFirstIn;

    private boolean mFromPush;

    /**
     * Found in the root layout rather than added to the content container. It is shown only by the
     * three-argument showProgress and hidden again by hideProgress.
     */
    private View mWholeInterLayer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i(this, "onCreate");
        Bundle args = getArguments();
        // The intent is read first and the arguments second, so the argument overrides. For
        // example, an intent value of true and an argument value of false leave mToHome false.
        mToHome = mActivity.getIntent().getBooleanExtra(KEY_TO_HOME, mToHome);
        // This flag comes only from the intent. isFromPush can also fall back to the activity.
        mFromPush = mActivity.getIntent().getBooleanExtra("car.key.FROM_PUSH", mFromPush);
        if (args != null) {
            mToHome = args.getBoolean(KEY_TO_HOME, mToHome);
            LogUtils.e(this, "toHome: " + mToHome);

            onFetchArguments(args);
        }

        // Loaded once here and reused by onPrepareKActionBar on every action-bar rebuild.
        mBackDrawable = getResources().getDrawable(R.drawable.ic_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(this, "onCreateView");
        // The full tree is built only on the first call. Later calls, such as returning from the
        // back stack, reuse it.
        if (mRootLayout == null) {
            mRootLayout = inflater.inflate(R.layout.layout_base_fragment, container, false);

            FrameLayout contentContainer = (FrameLayout) mRootLayout.findViewById(R.id.base_fragment_content);
            mKActionBar = (KActionBar) mRootLayout.findViewById(R.id.base_kactionbar);

            if(!showActionBar()){
                mKActionBar.setVisibility(View.GONE);
            }

            // Children of the FrameLayout draw in the order they are added. Empty and error views
            // sit at the bottom, then the content, then the touch-blocking layer, and the progress
            // view lies on top.
            mEmptyView = onCreateEmptyView(inflater, container, savedInstanceState);
            if (mEmptyView != null) {
                contentContainer.addView(mEmptyView);
            }

            mErrorView = onCreateErrorView(inflater, container, savedInstanceState);
            if (mErrorView != null) {
                contentContainer.addView(mErrorView);
            }

            // Only the content factory receives the content container. The empty and error
            // factories get the framework container.
            mContentView = onCreateContent(inflater, contentContainer, savedInstanceState);
            if (mContentView != null) {
                contentContainer.addView(mContentView);
            }

            // Added after the content so that, when visible, it lies above the content and
            // swallows its touches. Its alpha is zero, so nothing changes visually.
            mInterLayer = new View(getActivity());
            mInterLayer.setFocusable(true);
            mInterLayer.setClickable(true);
            mInterLayer.setBackgroundColor(Color.argb(0, 0, 0, 0));
            mInterLayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mInterLayer.setVisibility(View.GONE);
            contentContainer.addView(mInterLayer);

            mWholeInterLayer = mRootLayout.findViewById(R.id.base_fragment_inter);

            // Added last so the spinner draws above the blocking layer.
            mProgressView = onCreateProgressView(inflater, contentContainer, savedInstanceState);
            if (mProgressView != null) {
                contentContainer.addView(mProgressView);
            }
        } else {
            // A reused root is still attached to its old parent. Adding it again to a new parent
            // would throw IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            if (parent != null) {
                parent.removeView(mRootLayout);
            }
        }

        return mRootLayout;
    }

    protected ViewGroup getRootLayout() {
        return (ViewGroup) mRootLayout;
    }

    /**
     * Only the back key is handled. Any other key returns false so the caller can apply its
     * default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return onBackKeyUp();
        }

        return false;
    }

    /**
     * Returns true only when mToHome sent the user home. Otherwise it returns false and the normal
     * back behaviour proceeds.
     */
    protected boolean onBackKeyUp() {
        boolean handled = false;
        if (mToHome) {
            NavigationManager.backToHome(mActivity, getReturnHomePage());
            handled = true;
        }

        return handled;
    }

    /**
     * The keyboard is hidden only when the focused view is an EditText.
     */
    private void hideInput() {
        if (mActivity != null) {
            View currentView = mActivity.getCurrentFocus();
            if (currentView != null && currentView instanceof EditText) {
                SoftInputUtils.hideSoftInput(mActivity, currentView);
            }
        }
    }

    /**
     * Reapplies showActionBar() each time. Items are rebuilt through onPrepareKActionBar only when
     * the bar ends up visible, so a subclass can call this after its state changes.
     */
    public void invalidateKActionBar() {
        KActionBar actionBar = getKActionBar();
        if (actionBar != null) {
            if(!showActionBar()){
                actionBar.setVisibility(View.GONE);
            }else{
                actionBar.setVisibility(View.VISIBLE);
                onPrepareKActionBar(getKActionBar());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.i(this, "onViewCreated");
        // The listener and the first build happen only when the bar is shown. A hidden bar never
        // gets item callbacks.
        if (showActionBar() && mKActionBar != null) {
            mKActionBar.setKActionBarListener(this);
            invalidateKActionBar();
        }

        // Binds against the view passed in, which is the reused root on later calls, so bindings
        // point at the same views as before.
        ButterKnife.bind(this, view);

        mFirstIn = true;

        // Runs on every onViewCreated, including when the cached root is reused, so page data is
        // fetched again each time the view returns.
        getPageData();
    }

    /**
     * Hook for loading the page. The base does nothing, and retryGetData reaches it too.
     */
    protected void getPageData() {

    }

    @Override
    public void onStop() {
        super.onStop();

        hideInput();

        // cancel all request
        VolleyUtils.getRequestQueue().cancelAll(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // With mActivity null, the null-checked helpers become no-ops until the next attach.
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * The tag is this fragment, which is what onStop's cancelAll(this) matches, so only this
     * fragment's pending requests are dropped. Resent captcha-challenged requests also pass
     * through here and are tagged the same way.
     */
    protected void doRequest(Request<?> request) {
        request.setTag(this);
        VolleyUtils.getRequestQueue().add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(this,"onResume");
        // Checked on every resume. A fragment that needs login closes through finish() as soon as
        // the user is seen logged out.
        if (needLoginState()) {
            if (!UserManager.isLogin()) {
                finish();
            }
        }
    }

    protected boolean needLoginState() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared so that isFirstIn is false on any resume after the first one.
        mFirstIn = false;

        SoftInputUtils.hideSoftInput(mActivity, mActivity.getCurrentFocus());
    }

    protected boolean isFirstIn() {
        return mFirstIn;
    }

    protected void startActivity(Class<? extends Activity> clazz) {
        if (clazz != null && mActivity != null) {
            mActivity.startActivity(IntentFactory.createSimpleIntent(mActivity, clazz));
        }
    }

    protected void retryGetData() {
        getPageData();
    }

    protected int getReturnHomePage() {
        return 0;
    }

    /**
     * Joins this fragment's class name, the given class name and the id with underscores. For
     * example, fragment com.a.F with class com.a.M and id "7" gives "com.a.F_com.a.M_7".
     */
    protected String getKey(Class clazz, String id) {
        return getClass().getName() + "_" + clazz.getName() + "_" + id;
    }

    protected boolean showActionBar() {
        return true;
    }

    protected void hideActionBar(){
        View actionBar = getKActionBar();
        if(actionBar != null){
            actionBar.setVisibility(View.GONE);
        }
    }

    protected void onFetchArguments(@NonNull Bundle arguments) {

    }

    /**
     * Searches only inside the content view, not the action bar or the empty and error views.
     * Returns null until onCreateContent has produced a view.
     */
    protected View findViewById(int viewId) {
        return mContentView == null ? null : mContentView.findViewById(viewId);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    protected void showProgress() {
        showProgress(false);
    }

    /**
     * With affectContent false the content stays visible under the blocking layer. With true it
     * becomes INVISIBLE, keeping its layout space. Any error view is hidden first.
     */
    protected void showProgress(boolean affectContent) {

        hideError();

        mShouldShowProgress = true;

        if (mContentView != null && affectContent) {
            mContentView.setVisibility(View.INVISIBLE);
        }

        // show progress
        showProgressInner();
    }

    /**
     * The whole-page layer is shown before delegating, and hideProgress removes it again.
     */
    protected void showProgress(boolean affectContent, boolean forbidWholePage) {
        if (forbidWholePage) {
            mWholeInterLayer.setVisibility(View.VISIBLE);
        }
        showProgress(affectContent);
    }

    /**
     * Always sets the content back to VISIBLE, so callers that want the content hidden must hide
     * it after this call.
     */
    protected void hideProgress() {
        mShouldShowProgress = false;

        if(mWholeInterLayer != null && mWholeInterLayer.isShown()){
            mWholeInterLayer.setVisibility(View.GONE);
        }

        if (mLoadingAnimator != null && mLoadingAnimator.isRunning()) {
            mLoadingAnimator.cancel();
        }

        if (mProgressView != null) {
            mInterLayer.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
        }

        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    private void hideContent() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    protected void showError(int errCode, String errMsg) {
        // Order matters here. hideProgress makes the content VISIBLE, and hideContent then sets it
        // GONE. The base version uses errCode and errMsg only to pass them along to overriding
        // subclasses.
        hideProgress();
        hideContent();

        if (mErrorView != null) mErrorView.setVisibility(View.VISIBLE);
    }

    protected void hideError() {
        if (mErrorView != null) mErrorView.setVisibility(View.GONE);
    }

    protected void showEmpty() {
        // Same order as showError: progress is cleared first, then the content is hidden so only
        // the empty view remains.
        hideProgress();
        hideContent();

        if (mEmptyView != null) mEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected void showContent() {
        hideProgress();

        if (mContentView != null) mContentView.setVisibility(View.VISIBLE);

        // isShown() is true only when the empty view and all its ancestors are visible, so an
        // already-hidden empty view is left alone.
        if (mEmptyView != null && mEmptyView.isShown()) mEmptyView.setVisibility(View.GONE);
    }

    protected View getContentView() {
        return mContentView;
    }

    /**
     * Inflates with no parent, so layout params on the XML root are not applied. Subclasses
     * override either this method or getLayoutResId.
     */
    protected View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), null);
    }

    protected int getLayoutResId() {
        return Integer.MAX_VALUE;
    }

    /**
     * Builds a centred card with a spinning image above a label, hidden until showProgressInner.
     * Horizontal padding is three times base_space_huge and vertical padding once. The image is 64
     * dp, for example 128 px at density 2.0.
     */
    protected View onCreateProgressView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(mActivity);
        lp.gravity = Gravity.CENTER;

        ll.setLayoutParams(lp);
        int ws = (int) getResources().getDimension(R.dimen.base_space_huge);
        ll.setPadding(ws * 3, ws, ws * 3, ws);
        ll.setBackgroundResource(R.drawable.loading_bg);
        ll.setVisibility(View.GONE);
        ll.setOrientation(LinearLayout.VERTICAL);

        ImageView iv = new ImageView(mActivity);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        iv.setImageResource(R.drawable.img_loading);
        // The tag lets showProgressInner find the image before starting the animation.
        iv.setTag("loading");

        ll.addView(iv);

        TextView tv = new TextView(mActivity);
        tv.setTextColor(getResources().getColor(R.color.text_color_hint));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_body_dp));
        tv.setText("加载中……");
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.topMargin = (int) getResources().getDimension(R.dimen.base_space);
        tv.setLayoutParams(lllp);

        ll.addView(tv);

        // Rotates from 0 to -359 degrees, counter-clockwise, every 600 ms without end. A null
        // interpolator makes ObjectAnimator use linear timing, so the spin is even. A subclass
        // that overrides this method leaves the animator null, and showProgressInner then skips
        // it.
        mLoadingAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0, -359);
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.setDuration(600);
        mLoadingAnimator.setInterpolator(null);

        return ll;
    }

    /**
     * Inflated from a layout. The button text comes from getEmptyButtonName and the image from
     * getEmptyImageResource. Clicks go through mBaseClickListener to onEmptyButtonClick.
     */
    protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_empty_data, container, false);

        Button emptyBt = (Button) emptyView.findViewById(R.id.empty_data_bt);
        emptyBt.setTag(EMPTY_VIEW_BUTTON);
        emptyBt.setText(getEmptyButtonName());
        emptyBt.setOnClickListener(mBaseClickListener);

        ImageView iv = (ImageView) emptyView.findViewById(R.id.empty_data_img);
        iv.setImageResource(getEmptyImageResource());

        return emptyView;
    }

    /**
     * Starts hidden and centred. Both its retry button and its phone button route to
     * mBaseClickListener.
     */
    protected View onCreateErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = inflater.inflate(R.layout.layout_general_error, container, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        errorView.setLayoutParams(lp);
        errorView.setVisibility(View.GONE);
        errorView.findViewById(R.id.general_error_button).setOnClickListener(mBaseClickListener);
        errorView.findViewById(R.id.general_error_tel).setOnClickListener(mBaseClickListener);
        return errorView;
    }

    /**
     * The title comes from the activity's title, not from getTitle(). The left item is a back item
     * using the icon loaded in onCreate.
     */
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        kActionBar.setTitle(mActivity.getTitle().toString());
        kActionBar.setLeftItem(new KActionBarItem("返回", mBackDrawable));
    }

    protected String getEmptyButtonName() {
        return "马上去投资";
    }

    protected int getEmptyImageResource() {
        return R.drawable.ic_back;
    }

    /**
     * Dispatches on view id. Retry clears the error and empty views, shows progress with the
     * content invisible, then calls retryGetData. The phone action uses ACTION_DIAL, which only
     * opens the dialer with the number filled in.
     */
    private View.OnClickListener mBaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.general_error_button:
                    hideError();
                    hideEmpty();
                    showProgress(true);
                    retryGetData();
                    break;
                case R.id.empty_data_bt:
                    onEmptyButtonClick();
                    break;
                case R.id.general_error_tel:
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    startActivity(intent);
                    break;
            }
        }
    };

    protected void onEmptyButtonClick() {

    }

    /**
     * Uses the application's resources. Fragment.getResources throws when the fragment is not
     * attached, so this works even while detached.
     */
    protected Resources getSafeResources() {
        return CApplication.getApplication().getResources();
    }

    /**
     * Always reports the click as handled. Which exit it takes depends on mToHome.
     */
    @Override
    public boolean onLeftItemSelected(View item) {
        if (mToHome) {
            NavigationManager.backToHome(mActivity, getReturnHomePage());
        } else {
            finish();
        }

        return true;
    }

    protected boolean isFromPush() {
        // The fragment's own flag wins. Otherwise the host activity is asked, and false is
        // returned while detached.
        return mFromPush ? true : mActivity != null ? mActivity.isFromPush() : false;
    }

    /**
     * Priority is push, then mToHome, then closing the activity. For example, fromPush true with
     * mToHome false still goes home through finishFromPush.
     */
    protected void finish() {
        LogUtils.d(this,"tohome: " + mToHome);
        LogUtils.d(this,"fromPush: " + isFromPush());
        if(isFromPush()){
            finishFromPush();
        }else if (mToHome) {
            NavigationManager.backToHome(mActivity, getReturnHomePage());
        } else {
            mActivity.finish();
        }
    }

    protected void finishFromPush(){
        NavigationManager.backToHome(mActivity, getReturnHomePage());
    }

    @Override
    public boolean onRightItemSelected(View item) {
        return false;
    }

    protected KActionBar getKActionBar() {
        return mKActionBar;
    }

    /**
     * Network and data errors share one path. Any code other than the four listed returns false so
     * the caller can handle it.
     */
    @Override
    public boolean onError(int errCode, String errMsg, ApiRequest apiRequest) {
        LogUtils.e(this,"errCode: " + errCode);
        boolean handled = false;
        switch (errCode) {
            case HttpResponseCodes.ERR_GENERAL_DATA_ERROR:
            case HttpResponseCodes.ERR_GENERAL_NETWORK:
                handled = handleGeneralNetwork(errCode, errMsg);
                break;
            case HttpResponseCodes.ERR_NOT_LOGIN:
                handled = handleNotLogin(errCode, errMsg);
                break;
            case HttpResponseCodes.ERR_NEED_AUTHORIZATION:
                handled = handleNeedAuthorization(errCode, errMsg, apiRequest);
                break;
        }

        return handled;
    }

    protected boolean handleGeneralNetwork(int errCode, String errMsg) {
        toast("网络异常，请检查后重试。");

        showError(errCode, errMsg);

        return true;
    }

    /**
     * Logs out before prompting. A SingleFragmentActivity shows login in place; any other host
     * navigates to it.
     */
    protected boolean handleNotLogin(int errCode, String errMsg) {
        UserManager.logout();
        if (mActivity instanceof SingleFragmentActivity) {
            UserManager.showLogin((SingleFragmentActivity) mActivity);
        } else {
            UserManager.gotoLogin(mActivity);
        }
        return true;
    }

    protected boolean handleNeedAuthorization(int errCode, String errMsg, ApiRequest apiRequest) {
        // An empty server message is replaced by a default prompt.
        showCaptchaDialog(TextUtils.isEmpty(errMsg) ? "请输入正确的图形验证码" : errMsg, apiRequest);
        return true;
    }

    /**
     * The dialog is kept in a field so refreshGrantCaptcha can show it again after a failed check.
     * Each new challenge replaces the reference.
     */
    private void showCaptchaDialog(String errMsg, final ApiRequest apiRequest) {
        mCaptchaDialog = new CaptchaDialog(mActivity, errMsg, new CaptchaDialog.OnCaptchaSubmitListener() {
            @Override
            public void onCaptchaSubmit(CaptchaDialog dialog, String grant, String code) {
                verifyGrant(grant, code, apiRequest);
            }
        });
        mCaptchaDialog.show();
    }

    private CaptchaDialog mCaptchaDialog;

    private void verifyGrant(String grant, String code, final ApiRequest apiRequest) {
        // Sent through doRequest, so onStop cancels it like any other request. On success the
        // original request object is submitted again. On failure the hook runs and the captcha is
        // shown anew.
        doRequest(RequestFactory.createVerifyGrantRequest(grant, code, new ApiRequestListener<SimpleInfo>(null) {
            @Override
            public void onSuccess(SimpleInfo response) {
                onAuthorizationSuccess(apiRequest);
                // The challenged request goes out again, past any cached answer.
                VolleyUtils.getRequestQueue().getCache().remove(apiRequest.getCacheKey());
                doRequest(apiRequest);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                onAuthorizationFailure(errCode, errMsg);
                refreshGrantCaptcha();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Does nothing when no dialog was ever created or the fragment has been detached.
     */
    private void refreshGrantCaptcha() {
        // show() draws a fresh captcha.
        if (mCaptchaDialog != null && mActivity != null) {
            mCaptchaDialog.show();
        }
    }

    protected void onAuthorizationSuccess(ApiRequest apiRequest) {
        toast("验证成功");
    }

    protected void onAuthorizationFailure(int errCode, String errMsg) {
        toast(errMsg);
    }

    protected String getTitle() {
        return getString(R.string.app_name);
    }

    public void setTitle(String title) {
        if (mKActionBar != null) {
            mKActionBar.setTitle(title);
        }
    }

    /**
     * Silently skipped while detached or when the message is null or empty. alert follows the same
     * rule.
     */
    protected void toast(String msg) {
        if (mActivity != null && !TextUtils.isEmpty(msg)) {
            UIUtils.toast(mActivity, msg);
        }
    }

    protected void alert(String message) {
        if (mActivity != null && !TextUtils.isEmpty(message)) {
            DialogFactory.makeSimpleAlertDialog(mActivity, message).show();
        }
    }

    protected boolean isLoading() {
        return mProgressView == null || mProgressView.isShown();
    }

    /**
     * The animator starts only when the progress view is the default LinearLayout holding the
     * tagged image.
     */
    private void showProgressInner() {
        mInterLayer.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);

        if (mProgressView instanceof LinearLayout) {
            ImageView iv = (ImageView) mProgressView.findViewWithTag("loading");
            if (iv != null) {
                if (mLoadingAnimator != null) {
                    mLoadingAnimator.start();
                }
            }
        }
    }

    /**
     * Returns true for a null or empty array. It stops at the first permission that is not
     * granted, so for ["A","B"] with A denied, B is never checked.
     */
    protected boolean checkPermission(String[] permissions) {

        boolean can = true;

        if (permissions != null && permissions.length != 0) {

            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                    can = false;
                    break;
                }
            }
        }

        return can;
    }

    public void onPermissionGranted(int requestCode) {

    }

    public void onPermissionNotGranted(int requestCode) {

    }

    /**
     * Delegates to the host activity and does nothing while detached. The two hooks above stay
     * empty in the base.
     */
    public void baseRequestPermissions(String[] permissions, int requestCode) {
        if (mActivity != null) {
            mActivity.baseRequestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
