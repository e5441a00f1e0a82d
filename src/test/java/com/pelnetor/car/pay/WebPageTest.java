package com.pelnetor.car.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.utils.IntentFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages: a plain page loads its URL and follows the page title; an event page offers sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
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
        waitUntil(() -> "https://carservice.example/info/qa".equals(shadowOf(wv).getLastLoadedUrl()));
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "常见问题");
        assertEquals("常见问题", ((TextView) web.findViewById(R.id.kab_title)).getText().toString());
        assertTrue(PaySupport.shown(web).contains("关闭"));

        // A link is loaded in the page; a phone link opens the dialer.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://carservice.example/info/rescue"));
        assertEquals("https://carservice.example/info/rescue", shadowOf(wv).getLastLoadedUrl());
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
        waitUntil(() -> web.findViewById(R.id.kab_item_right).isShown() && shadowOf(wv).getLastLoadedUrl() != null);
        assertEquals("https://api.example/post/1", shadowOf(wv).getLastLoadedUrl());

        web.findViewById(R.id.kab_item_right).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(web).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> true);
        boolean shown = false;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            shown |= root.findViewById(R.id.share_window_wechat_bt) != null && root.isShown();
        }
        assertTrue(shown);
    }
}
