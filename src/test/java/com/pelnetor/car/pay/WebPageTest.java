/*
 * Robolectric tests that build WebGatewayActivity from intents made by IntentFactory, then drive
 * its WebView through the shadow's recorded clients and last loaded URL instead of rendering real
 * pages. The stub server is started once per class and PaySupport.fresh runs before each test.
 * Title changes, link handling and the dialer are checked by calling the shadow's WebChromeClient
 * and WebViewClient directly, as a page would. The POST test swaps in PostShadow, which keeps the
 * form body handed to postUrl in a static field that the test reads back and decodes.
 */
package com.pelnetor.car.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.model.GatewayParam;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.user.UserFlows;
import com.pelnetor.car.utils.IntentFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.util.HashSet;

import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: a plain page loads its URL and follows the page title; an event page offers sharing; own-host
 * links carry the app's cookies, also after a trip to login; a POST page sends an encoded form.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // TestSupport.server() is called for its effect here; its return value is dropped.
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    @Test
    public void plainPageLoadsUrlAndLinks() throws Exception {
        Intent i = IntentFactory.createWebGatewayIntent(RuntimeEnvironment.getApplication(), "https://carservice.example/info/qa");
        Activity web = Robolectric.buildActivity(WebGatewayActivity.class, i).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.gateway_wv);
        // The test polls with waitUntil rather than asserting right after setup, since the load
        // may not be recorded yet.
        waitUntil(() -> "https://carservice.example/info/qa".equals(shadowOf(wv).getLastLoadedUrl()));
        // The chrome client is called as a page would call it when its title arrives; the activity
        // is expected to copy that title into the kab_title view.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "常见问题");
        assertEquals("常见问题", ((TextView) web.findViewById(R.id.kab_title)).getText().toString());
        // Among the texts shown by the activity, the close label is expected on a plain page.
        assertTrue(PaySupport.shown(web).contains("关闭"));

        // A link is loaded in the page; a phone link opens the dialer.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://carservice.example/info/rescue"));
        // A true result from shouldOverrideUrlLoading means the activity handled the link itself,
        // here by loading it into the same WebView, which this line confirms.
        assertEquals("https://carservice.example/info/rescue", shadowOf(wv).getLastLoadedUrl());
        // The return value for the tel: link is not checked; the started dial intent is what
        // matters.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4008001234");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void eventPageOffersShare() throws Exception {
        Intent i = IntentFactory.createEventGatewayIntent(RuntimeEnvironment.getApplication(), "https://api.example/post/1",
                "https://api.example/img/post-1.png", false);
        Activity web = Robolectric.buildActivity(WebGatewayActivity.class, i).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.gateway_wv);
        // Both the share item on the right of the bar and the first load are polled together
        // before anything is clicked.
        waitUntil(() -> web.findViewById(R.id.kab_item_right).isShown() && shadowOf(wv).getLastLoadedUrl() != null);
        assertEquals("https://api.example/post/1", shadowOf(wv).getLastLoadedUrl());

        // Clicking share asks for storage permission; the test grants it in the shadow application
        // and then hands the granted result back by calling onRequestPermissionsResult with the
        // same request code and permissions.
        web.findViewById(R.id.kab_item_right).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(web).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The condition is already true, so this call is made for whatever pending work waitUntil
        // runs, not for the condition itself.
        waitUntil(() -> true);
        boolean shown = false;
        // The share window is searched for among every root view registered with
        // WindowManagerGlobal rather than in the activity's own views; the flag is OR-ed, so one
        // visible root holding the WeChat button is enough.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            shown |= root.findViewById(R.id.share_window_wechat_bt) != null && root.isShown();
        }
        assertTrue(shown);
    }

    @Test
    public void ownHostLinksCarryCookiesAndStillLoadAfterLogin() throws Exception {
        // Signing in first gives the app cookies that own-host links are expected to carry.
        TestSupport.signIn("13970000222", "abc12345");
        Intent i = IntentFactory.createWebGatewayIntent(RuntimeEnvironment.getApplication(), "https://carservice.example/info/qa");
        Activity web = Robolectric.buildActivity(WebGatewayActivity.class, i).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.gateway_wv);
        waitUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);

        // From a foreign page into an own-host one: the app's cookies go along.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.youyouyangche.com/act");
        // The cookie is read back for the bare domain youyouyangche.com, not for the m. host the
        // link used.
        assertNotNull(CookieManager.getInstance().getCookie("youyouyangche.com"));

        // An own-host login page opens native login; back from it, own-host links load again.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.youyouyangche.com/login");
        // Native login shows up as a PopupFragment at the top of the user flow, read through
        // UserFlows.top.
        waitUntil(() -> UserFlows.top((FragmentActivity) web) instanceof PopupFragment);
        // Back is sent as a down and an up event, the pair a real key press produces, to close the
        // login popup.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> !(UserFlows.top((FragmentActivity) web) instanceof PopupFragment));
        // After returning from login, another own-host link must load in the WebView again rather
        // than open login once more.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.youyouyangche.com/act2");
        assertEquals("https://m.youyouyangche.com/act2", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = PostShadow.class)
    public void postPageSendsAnEncodedForm() throws Exception {
        // The static body is cleared first because a static field keeps its value across tests in
        // the same JVM.
        PostShadow.sBody = null;
        HashSet<GatewayParam> params = new HashSet<>();
        // The value holds a space, an ampersand and an equals sign, each of which must be
        // percent-encoded so that it does not split the form into extra pairs.
        params.add(new GatewayParam("q", "a b&c=d"));
        // With METHOD set to 2 and the params attached, the activity is expected to post the form
        // rather than load the URL.
        Intent i = IntentFactory.createWebGatewayIntent(RuntimeEnvironment.getApplication(), "https://carservice.example/info/qa")
                .putExtra("car.key.METHOD", 2).putExtra("car.key.PARAMS", params);
        Robolectric.buildActivity(WebGatewayActivity.class, i).setup();
        waitUntil(() -> PostShadow.sBody != null);
        // The first pair is taken by splitting on a raw '&', and substring(2) drops the "q="
        // prefix; decoding must give back "a b&c=d", which holds only if the value's own '&' and
        // '=' were encoded, e.g. "q=a+b%26c%3Dd" decodes to the original.
        assertEquals("a b&c=d", URLDecoder.decode(PostShadow.sBody.split("&")[0].substring(2), "UTF-8"));
    }

    /** Keeps the form body a page posts. */
    @Implements(WebView.class)
    public static class PostShadow extends ShadowWebView {
        /**
         * Static so the test can read it without reaching the shadow instance; the test resets it
         * before each use.
         */
        static String sBody;

        /**
         * Replaces WebView.postUrl while PostShadow is configured, so nothing is sent and the
         * posted bytes are kept as a string.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            sBody = new String(postData);
        }
    }
}
