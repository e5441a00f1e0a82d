/*
 * Hosts a WebView in a fragment that opens a start URL by GET or POST, keeps WebView cookies in
 * step with the app's cookie store for one fixed domain, and sends page, progress, title, error
 * and alert callbacks from two private client classes to overridable wg* methods. onFetchArguments
 * fills the start fields, and onViewCreated builds and configures the WebView. The first onResume
 * after that copies cookies and, 500 ms later, calls doFirstRequest unless useForContent returns
 * true. Link clicks pass through wgShouldOverrideUrlLoading. It reloads http(s) links through
 * webviewLoadUrl, opens the dialer for tel links, and sends login paths on the checked domain to
 * the native login screen. Two flags gate navigation: isActionFinished makes every further link be
 * dropped, and mGotoLogin makes onResume reload or step back once login returns.
 */
package com.pelnetor.car.fragment.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseKeyOperationFragment;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.manager.UAManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.GatewayParam;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;

import java.net.HttpCookie;
import java.util.HashSet;
import java.util.Locale;

/**
 * Subclasses must implement checkResult, which runs with the progress overlay shown after a
 * callback or back action has been intercepted.
 */
public abstract class BaseWebGatewayFragment extends BaseKeyOperationFragment {

    /**
     * 请求的方法
     */
    public interface RequestMethod {
        /**
         * These values are stored under KEY_MEHTOD; for any other value doFirstRequest sends
         * nothing.
         */
        int GET = 1;     //get
        int POST = 2;    //post
    }

    /**
     * KEY_URL, KEY_MEHTOD, KEY_PARAMS and KEY_PAGE_TITLE are read in onFetchArguments.
     */
    public static final String KEY_URL = "car.key.URL";

    public static final String KEY_PAGE_TITLE = "car.key.PAGE_TITLE";

    public static final String KEY_MEHTOD = "car.key.METHOD";

    /**
     * The value under this key is cast to HashSet of GatewayParam, so it must be stored as that
     * serializable type.
     */
    public static final String KEY_PARAMS = "car.key.PARAMS";

    public static final String KEY_ACTION = "car.key.ACTION";

    /**
     * These start-request fields are filled from the arguments and consumed by doFirstRequest.
     */
    protected int mStartMethod = RequestMethod.GET;
    protected String mStartUrl;
    protected HashSet<GatewayParam> mStartParams;

    protected String mOperationId = "";
    protected String mOperationIdType = "";

    private String mPageTitle;

    private ProgressBar mLoadingProgressBar;
    private WebView mWebView;

    @Override
    protected View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_gateway, container, false);
    }

    /**
     * finishWebAction sets this once a callback or login URL has been caught; while it is true,
     * wgShouldOverrideUrlLoading swallows every link. The load helpers and the return from login
     * clear it again.
     */
    private boolean isActionFinished = false;

    /**
     * The Handler is bound to the thread that constructs the fragment, and postRunnableDelay uses
     * it.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds the URL the code treats as current; setCookie, retryGetData and both back handlers
     * read it. wgOnPageStarted does not record login paths on the checked domain here.
     */
    private String mCurrentUrl = "";

    /**
     * True from gotoLogin until the next onResume; while it is set, links to the checked domain
     * are swallowed.
     */
    private boolean mGotoLogin = false;

    private CookieSyncManager mCookieSyncManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createInstance must run before the CookieSyncManager.getInstance calls in onResume and
        // onPause.
        mCookieSyncManager = CookieSyncManager.createInstance(mActivity);
        mWebView = (WebView) findViewById(R.id.gateway_wv);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.gateway_progress);
        mLoadingProgressBar.setMax(100);
        mWebView.getSettings().setUserAgentString(UAManager.getUA());

        BaseWebGatewayClient webViewClient = new BaseWebGatewayClient();
        BaseWebChromeClient webChromeClient = new BaseWebChromeClient();
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // With no cache, each load is fetched from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The subclass hook runs after the defaults above, so it can change any of them.
        onConfigWebView(mWebView);

        // Setting this arms the one-time cookie copy and first request in the next onResume, and
        // it is set again on each view creation.
        firstIn = true;
    }

    private boolean firstIn = false;

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(this, "CookieSyncManager.getInstance().startSync();");
        // startSync here pairs with stopSync in onPause.
        CookieSyncManager.getInstance().startSync();
        // This is the return from the native login screen, handled once. If the user is now logged
        // in, the page reloads. Otherwise it steps back in history, or closes the screen when there
        // is no history.
        if (mGotoLogin) {
            mGotoLogin = false;
            isActionFinished = false;
            if (UserManager.isLogin()) {
                reload();
            } else {
                if (mWebView.canGoBack()) {
                    goback();
                } else {
                    finish();
                }
            }
        }
        if (firstIn) {
            firstIn = false;
            setCookie();
            if (!useForContent()) {
                // When useForContent returns true, nothing is loaded here.
                postRunnableDelay(new Runnable() {
                    @Override
                    public void run() {
                        doFirstRequest();
                    }
                }, 500);
            }
        }
    }

    protected void doFirstRequest() {
        LogUtils.w(this , "doFirstRequest: " + (mStartUrl == null ? "null" : mStartUrl));
        if (mStartUrl != null) {
            mCurrentUrl = mStartUrl;
            isActionFinished = false;
            if (mStartMethod == RequestMethod.GET) {
                Uri uri = Uri.parse(mStartUrl);
                String u = createUriWithParams(uri, mStartParams).toString();
                get(u);
            } else if (mStartMethod == RequestMethod.POST) {
                post(mStartUrl, formatPostConent(mStartParams));
            }
        }
    }

    protected boolean useForContent() {
        return false;
    }

    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * 将参数追加上uri上
     *
     * @param uri
     * @param params
     * @return
     */
    private Uri createUriWithParams(Uri uri, HashSet<GatewayParam> params) {
        // Returns the uri unchanged for null or empty params; otherwise each pair is appended in
        // HashSet iteration order, which is unspecified.
        if (uri == null || params == null || params.size() == 0) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (GatewayParam nvp : params) {
            builder.appendQueryParameter(nvp.getName(), nvp.getValue());
        }
        return builder.build();
    }

    /**
     * 格式化post参数
     *
     * @param params
     * @return
     */
    private byte[] formatPostConent(HashSet<GatewayParam> params) {
        if (params == null || params.size() == 0) {
            return new byte[0];
        }
        StringBuilder builder = new StringBuilder();
        for (GatewayParam nvp : params) {
            // Names and values are percent-encoded and joined with a trailing "&". For example,
            // {a=1, b=x y} gives "a=1&b=x%20y&" in unspecified order. A null or empty set gives an
            // empty body.
            builder.append(Uri.encode(nvp.getName())).append("=").append(Uri.encode(nvp.getValue())).append("&");
        }
        // Uri.encode output is ASCII, so the platform charset used by getBytes does not change the
        // bytes.
        return builder.toString().getBytes();
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        this.mStartUrl = args.getString(KEY_URL);
        // The method defaults to GET when absent, a missing params entry yields null (both helpers
        // treat it as empty), and the title defaults to "".
        this.mStartMethod = args.getInt(KEY_MEHTOD, RequestMethod.GET);
        this.mStartParams = (HashSet<GatewayParam>) args.getSerializable(KEY_PARAMS);
        this.mPageTitle = args.getString(KEY_PAGE_TITLE, "");
    }

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        // When back navigation goes through web history, the left item becomes a close item.
        if (useBackKeyForWebNav()) {
            kActionBar.setLeftItem(new KActionBarItem("关闭", null));
        }
        // The argument title is used only when it is non-empty and web titles are turned off.
        if (!TextUtils.isEmpty(mPageTitle) && !useWebTitle()) {
            kActionBar.setTitle(mPageTitle);
        }
    }

    /**
     * An intercepted back action on the current URL shows progress and runs checkResult, unless a
     * load is already running (it still reports handled). Otherwise web history is used only when
     * useBackKeyForWebNav is false, so with it true this item falls through to the superclass.
     */
    @Override
    public boolean onLeftItemSelected(View item) {
        boolean handled = true;
        Uri uri = Uri.parse(getCurrentUrl());
        if(shouldInterceptBackAction(uri)){
            if (!isLoading()) {
                showProgress(true, true);
                checkResult(uri);
            }
        }else if (!useBackKeyForWebNav() && mWebView.canGoBack() && mWebView.isShown()) {
            goback();
        } else {
            handled = super.onLeftItemSelected(item);
        }
        return handled;
    }

    /**
     * Follows the same order as the left item, but steps back in web history whenever the WebView
     * can go back and is shown, whatever useBackKeyForWebNav returns.
     */
    @Override
    protected boolean onBackKeyUp() {
        boolean handled = true;
        Uri uri = Uri.parse(getCurrentUrl());
        if(shouldInterceptBackAction(uri)){
            if (!isLoading()) {
                showProgress(true, true);
                checkResult(uri);
            }
        }else if (mWebView.canGoBack() && mWebView.isShown()) {
            goback();
        } else {
            handled = super.onBackKeyUp();
        }
        return handled;
    }

    /**
     * 处理请求的action
     * @param uri
     * @return
     */
    public boolean shouldInterceptBackAction(Uri uri){
        // By default no back action is intercepted.
        return false;
    }

    protected boolean useBackKeyForWebNav() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(this, "CookieSyncManager.getInstance().stopSync();");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected boolean shouldShowKefuIcon() {
        return false;
    }

    /**
     * 展示进度条
     */
    public void showProgressBar() {
        if (!useForContent()) {
            // Progress starts at 10 of 100. In content mode the bar is never shown.
            mLoadingProgressBar.setProgress(10);
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(int newProgress) {
        if (!mLoadingProgressBar.isShown()) {
            showProgressBar();
        }
        // Maps WebView progress 0 to 100 onto 10 to 100 with truncation: e.g. 50 gives 10+45=55,
        // 99 gives 99, and 100 gives 100, which hides the bar.
        int progress = (int) (10 + newProgress * 0.9);
        mLoadingProgressBar.setProgress(progress);
        if (progress == 100) {
            hideProgressBar();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressBar() {
        if (mLoadingProgressBar.isShown()) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    protected void postRunnableDelay(Runnable r, long delay) {
        mHandler.postDelayed(r, delay);
    }

    protected void postRunnableDelay(Runnable r) {
        // The default delay is 3 seconds.
        mHandler.postDelayed(r, 3 * 1000);
    }

    /**
     * 更换title
     * @param title
     */
    @Override
    public void setTitle(String title) {
        getKActionBar().setTitle(title);
    }

    /**
     * Only when the current URL's host is the checked domain or a subdomain, every WebView cookie
     * is replaced by the cookies from the app's cookie store, each set on that domain, and then a
     * sync is forced. Exceptions are printed and swallowed.
     */
    private void setCookie() {
        String url = getCurrentUrl();
        LogUtils.d(this, "setCookie to " + url);
        Uri cUri = Uri.parse(url);
        if (!isOwnHost(cUri.getHost())) {
            LogUtils.d(this, "not ours");
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            for (HttpCookie cookie : com.pelnetor.car.manager.CookieManager.get().values()) {
                cookieManager.setCookie("youyouyangche.com", cookie.toString());
            }
            mCookieSyncManager.sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getCurrentUrl() {
        return mCurrentUrl;
    }

    /**
     * Matches the domain case-insensitively, or any subdomain of it; the leading dot in the suffix
     * stops a host that only shares the last letters from matching. A null host gives false.
     */
    private static boolean isOwnHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        return h.equals("youyouyangche.com") || h.endsWith(".youyouyangche.com");
    }

    /**
     * Posts directly, without updating mCurrentUrl, cookies or the finished flag.
     */
    protected void post(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    protected void post(String url, String content) {
        isActionFinished = false;
        // Null content sends a null body.
        post(url, content == null ? null : content.getBytes());
    }

    protected void get(String url) {
        isActionFinished = false;
        webviewLoadUrl(url);
    }

    public void reload() {
        isActionFinished = false;
        mWebView.reload();
    }

    /**
     * webview 加载url之处必须调用此接口
     * 此接口统一添加了cookie 如果必须使用mWebView.loadUrl请重写此方法
     *
     * @param url
     */
    protected void webviewLoadUrl(String url) {
        isActionFinished = false;
        if (url != null) {
            mCurrentUrl = url;
            LogUtils.d(this, "set current url: " + mCurrentUrl);
            setCookie();
            mWebView.loadUrl(url);
        }
    }

    /**
     * webView配置
     *
     * @param webView
     */
    protected void onConfigWebView(WebView webView) {

    }

    /**
     * 是否拦截callback地址
     *
     * @param uri
     * @return
     */
    protected boolean shouldInterceptCallbackAction(WebView view, Uri uri) {
        return false;
    }

    /**
     * 是否拦截公共的URL
     *
     * @return
     */
    protected boolean shouldInterceptCommonUrl() {
        // interceptCommonUrl is consulted only while this returns true.
        return true;
    }

    /**
     * 拦截操作之后需要做的事情 如果一个callback需要做多次拦截 需要在此添加相关代码
     *
     * @param uri
     */
    protected void onInterceptFinished(WebView view, Uri uri) {
        if (!isLoading()) {
            showProgress(true, true);
            checkResult(uri);
        }
    }

    /**
     * 检测操作结果，可以是服务器端操作，也可以是webView本地判断
     *
     * @param uri
     */
    public abstract void checkResult(Uri uri);

    protected boolean useWebTitle() {
        // With the default true, page titles replace the action-bar title and the argument title
        // is ignored.
        return true;
    }

    /**
     * 处理全部的scheme请求
     *
     * @return
     */
    protected boolean handleAllSchema() {
        // Returning false makes wgShouldOverrideUrlLoading swallow every link.
        return true;
    }

    /**
     * Both client classes only forward to the wg* methods, so subclasses change behaviour there.
     */
    private class BaseWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            wgOnReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            wgOnProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return wgOnJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return wgOnJsPrompt(view, url, message, defaultValue, result);
        }
    }

    private class BaseWebGatewayClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return wgShouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            wgOnPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            wgOnPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            wgOnReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            wgOnFormResubmission(view, dontResend, resend);
        }
    }

    /**
     * Schemes other than http and https are ignored, but a URL with no scheme goes on. The
     * callback hook wins over common-URL handling; the URL is recorded and the bar shown only when
     * neither intercepts.
     */
    protected void wgOnPageStarted(WebView view, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        LogUtils.i(this, "start: " + uri.toString());
        String schema = uri.getScheme();
        if (schema != null && !"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return;
        }

        if (shouldInterceptCallbackAction(view, uri)) {
            LogUtils.i(this, "finish");
            finishWebAction();
            onInterceptFinished(view, uri);
        } else if (shouldInterceptCommonUrl()) {
            boolean intercept = interceptCommonUrl(uri);
            if (!intercept) {
                String host = uri.getHost();
                String path = uri.getPath();
                // Login pages on the checked domain are not stored as current, so retry and cookie
                // setup keep the URL from before login.
                if (!isOwnHost(host) || path == null || !path.startsWith("/login")) {
                    mCurrentUrl = url;
                    LogUtils.d(this, "set current url in page start: " + mCurrentUrl);
                }
                LogUtils.i(this, "load: " + uri);
                showProgressBar();
            }
        }
    }

    protected boolean shouldInterceptUrlLoading(@NonNull Uri uri) {
        return false;
    }

    /**
     * A path beginning with /login on the checked domain finishes the web action and opens native
     * login, and the method returns true.
     */
    private boolean interceptLogin(Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        boolean needFinish = false;
        if (!TextUtils.isEmpty(path) && isOwnHost(host) && path.startsWith("/login")) {
            needFinish = true;
        }
        if (needFinish) {
            finishWebAction();
            gotoLogin();
        }
        return needFinish;
    }

    private void gotoLogin() {
        mGotoLogin = true;
        // The cast requires the hosting activity to be a SingleFragmentActivity.
        UserManager.showLoginOrRegister((SingleFragmentActivity) mActivity);
    }

    private void finishWebAction() {
        isActionFinished = true;
    }

    protected boolean interceptCommonUrl(Uri uri) {
        return false;
    }

    @Override
    protected void retryGetData() {
        hideError();
        mWebView.clearView();
        Uri uri = Uri.parse(getCurrentUrl());
        if (isOwnHost(uri.getHost()) && uri.getPath() != null && uri.getPath().startsWith("/login")) {
            if (mWebView.canGoBack()) {
                goback();
            } else {
                webviewLoadUrl(getCurrentUrl());
            }
        } else {
            webviewLoadUrl(getCurrentUrl());
        }
        showContent();
    }

    /**
     * Logs the whole back stack, then sets the action-bar title from the list's current item.
     */
    private void goback() {
        mWebView.goBack();
        WebBackForwardList backList = mWebView.copyBackForwardList();
        for (int i = 0; i < backList.getSize(); ++i) {
            LogUtils.d(this, "back stack: " + backList.getItemAtIndex(i));
        }
        setTitle(backList.getCurrentItem().getTitle());
    }

    /**
     * Returning true keeps the WebView from loading the link itself. A finished action, or
     * handleAllSchema returning false, swallows every link. A tel link opens the dialer, and other
     * non-http(s) schemes are left to the WebView. http(s) links to other hosts load through
     * webviewLoadUrl. On the checked domain a link is swallowed while login is pending or when
     * shouldInterceptUrlLoading returns true; login paths go to native login and the rest load
     * through webviewLoadUrl.
     */
    protected final boolean wgShouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        LogUtils.d(this, "wgShouldOverrideUrlLoading " + url + " finish: " + isActionFinished);
        if (isActionFinished || !handleAllSchema()) {
            return true;
        }

        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            if ("tel".equalsIgnoreCase(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            }
            return false;
        }

        String host = uri.getHost();
        if (isOwnHost(host)) {
            if (mGotoLogin) {
                return true;
            }

            if (shouldInterceptUrlLoading(uri)) {
                return true;
            }

            if (!interceptLogin(uri)) {
                webviewLoadUrl(url);
                return true;
            }

        } else {
            webviewLoadUrl(url);
            return true;
        }

        return true;
    }

    /**
     * 拦截页面及结束事件
     */
    protected final void wgOnPageFinished(WebView view, String url) {
        updateProgress(100);
        hideProgressBar();
    }

    /**
     * 拦截默认的错误事件
     */
    protected final void wgOnReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        hideProgressBar();
        LogUtils.e(this, "code: " + errorCode + " des: " + description + " fail: " + failingUrl);
        // Only these network-level errors show the error view; other codes just hide the bar and
        // log.
        if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_IO || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
            showError(errorCode, description);
        }
    }

    /**
     * 拦截的titile
     */
    protected final void wgOnReceivedTitle(WebView view, String title) {
        if (useWebTitle()) {
            setTitle(title);
        }
    }

    /**
     * 拦截js的消息
     */
    protected final boolean wgOnJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog cannot be dismissed any other way, so the script stays blocked until the
        // single button calls confirm.
        CDialog dialog = new CDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create();
        dialog.show();
        return true;
    }

    protected final boolean wgOnJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Returning false leaves prompts to the WebView's default handling.
        return false;
    }

    protected final void wgOnProgressChanged(WebView view, int newProgress) {
        updateProgress(newProgress);
    }

    protected void wgOnFormResubmission(WebView view, Message dontResend, Message resend) {
        // Form data is always resent without asking the user.
        resend.sendToTarget();
    }
}
