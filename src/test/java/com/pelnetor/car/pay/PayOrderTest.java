/*
 * Checks paying from the pay popup. openPopup drives the buy tab through card picking and a
 * no-invoice answer to the popup, and the tests then pay through the web cashier or Alipay.
 * cashier builds the web gateway page for a new order made through the server API. callback feeds
 * a URL to that page's WebViewClient as if the page had navigated there. The assertions read the
 * toasts, which screen is started next, and the order status the server reports.
 */
package com.pelnetor.car.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.OilPayFragment;
import com.pelnetor.car.ui.ResultActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.utils.IntentFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.pay.PaySupport.api;
import static com.pelnetor.car.pay.PaySupport.click;
import static com.pelnetor.car.pay.PaySupport.find;
import static com.pelnetor.car.pay.PaySupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay popup: the web cashier pays and polls to the result; Alipay's unpaid answer; failed orders. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    /** Buy tab with a card picked, through the invoice question, to the pay popup; its channels not yet delivered. */
    static FragmentActivity openPopup(String mobile) throws Exception {
        // The dialog left by the buy tab is the invoice question, and its negative button declines
        // the invoice.
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab(mobile);
        PaySupport.pickCard(home);
        click(home, R.id.buy_submit_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_negative).performClick();
        // Runs the pending fragment transaction so the popup fragment is attached before
        // returning; its channel list may still be loading.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    static void waitForChannels(FragmentActivity home) throws Exception {
        // The channels count as delivered once the popup fragment is attached and the online-bank
        // option is shown.
        waitUntil(() -> find(home, OilPayFragment.class) != null && shown(home).contains("网银支付"));
    }

    static Intent nextStarted(Activity activity, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // Started intents of any other class are consumed and dropped while polling, so a later
        // lookup will not see them.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    @Test
    public void webCashierPaysAndOpensResult() throws Exception {
        FragmentActivity home = openPopup("13900090011");
        waitForChannels(home);
        click(home, R.id.pay_popup_submit_bt);
        Intent cashier = nextStarted(home, WebGatewayActivity.class);
        assertEquals(WebGatewayActivity.class.getName(), cashier.getComponent().getClassName());
        // Submitting opens the cashier and removes the popup fragment.
        assertNull(find(home, OilPayFragment.class));

        Activity web = Robolectric.buildActivity(WebGatewayActivity.class, cashier).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.gateway_wv);
        waitUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
        String orderId = cashier.getStringExtra("car.key.ORDER_ID");
        String page = shadowOf(wv).getLastLoadedUrl();
        // The cashier page carries the order id with object_type 0 and recharge_type 2.
        assertTrue(page, page.startsWith("https://autoservice.example/user/recharge/pay?") && page.contains("order_id=" + orderId)
                && page.contains("object_type=0") && page.contains("recharge_type=2"));

        // The user confirms on the cashier page; the server redirects to the app's callback.
        String callback = PaySupport.payAtCashier(orderId, 0);
        assertEquals("https://autoservice.example/user/recharge/callback_app?id=" + orderId, callback);
        // The WebViewClient is called directly at page start with the callback URL; that alone
        // makes the screen toast and start the result screen.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, callback, null);
        Intent result = nextStarted(web, ResultActivity.class);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The server now reports the order with status 1, while the unpaid Alipay order below
        // keeps status 0.
        assertEquals(1, api("/api/user/order/detail", "id=" + orderId).getJSONObject("data").getIntValue("status"));

        Activity done = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        String s = shown(done);
        assertTrue(s, s.contains("支付成功") && s.contains("加油成功") && s.contains("充值发票在进行圈存后即可和油站工作人员获取"));
    }

    /** The cashier page for a new unpaid order of this user. */
    private static Activity cashier(String mobile) throws Exception {
        TestSupport.signIn(mobile, "abc12345");
        // Each user gets one card, numbered by its mobile followed by five zeros, so item 0 of the
        // card list is that card.
        api("/api/user/oilcard/add", "type=1&card_no=" + mobile + "00000");
        String card = api("/api/user/oilcard/datalist", "page=1&size=20").getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("id");
        String id = api("/api/project/buy/post", "prj_id=1&amount=100.0&recharge_type=2&oilcard_id=" + card).getJSONObject("data").getString("order_id");
        // The gateway is opened with the intent IntentFactory builds for the new order, with the
        // arguments 0 and 2.
        Activity web = Robolectric.buildActivity(WebGatewayActivity.class,
                IntentFactory.createRechargeIntent(RuntimeEnvironment.getApplication(), id, 0, 2)).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.gateway_wv);
        waitUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
        return web;
    }

    private static void callback(Activity web, String url) throws Exception {
        WebView wv = (WebView) web.findViewById(R.id.gateway_wv);
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        waitUntil(() -> true);
    }

    @Test
    public void cashierCancelledOrLeftUnpaid() throws Exception {
        // The cashier's cancel link ends the page with its message.
        Activity web = cashier("13900090012");
        // A callback URL carrying a msg parameter shows that message as a toast and finishes the
        // page.
        callback(web, "https://autoservice.example/user/recharge/callback_app?msg=%E6%94%AF%E4%BB%98%E5%B7%B2%E5%8F%96%E6%B6%88");
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());

        // Back from the bank's page while the order is unpaid: asked to wait, the user does not.
        Activity other = cashier("13900090015");
        // Moves the page to a URL that is not the app's callback, so the order is still unpaid
        // when Back is pressed.
        callback(other, "https://bank.example/pay");
        other.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> PaySupport.dialogText().contains("正在努力查询结果"));
        // Declining to wait for the result lets the page finish.
        PaySupport.dialogButton(R.id.dialog_bt_negative);
        assertTrue(other.isFinishing());
    }

    @Test
    public void alipayUnpaidAndChannelChecks() throws Exception {
        FragmentActivity home = openPopup("13900090013");
        // Before the channel list has loaded, no channel is valid.
        click(home, R.id.pay_popup_submit_bt);
        // Submitting before the channels load shows a toast and opens nothing.
        assertEquals("请选择有效支付方式", ShadowToast.getTextOfLatestToast());

        waitForChannels(home);
        click(home, R.id.pay_platform_alipay_item);
        click(home, R.id.pay_popup_submit_bt);
        // The Alipay stand-in answers 6001: the user left without paying.
        waitUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> find(home, OilPayFragment.class) == null);
        JSONObject orders = api("/api/user/order/datalist", "page=1&size=20").getJSONObject("data");
        // Item 0 of this user's order list is the order just made, and it is still unpaid (status
        // 0).
        assertEquals(0, orders.getJSONArray("items").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void failedBuyLeavesSubmitUsable() throws Exception {
        FragmentActivity home = openPopup("13900090014");
        waitForChannels(home);
        // The picked coupon gets used by another order meanwhile, so this buy fails.
        JSONObject data = api("/api/project/home", "").getJSONObject("data");
        String coupon = data.getJSONArray("coupon_list").getJSONObject(0).getString("id");
        String card = api("/api/user/oilcard/datalist", "page=1&size=20").getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("id");
        // A second order is made with that coupon and paid at the cashier, so the coupon is used
        // up before the popup submits.
        String other = api("/api/project/buy/post", "prj_id=1&amount=100.0&recharge_type=2&oilcard_id=" + card
                + "&coupon_id=" + coupon + "&need_invoice=0").getJSONObject("data").getString("order_id");
        PaySupport.payAtCashier(other, 0);

        click(home, R.id.pay_popup_submit_bt);
        waitUntil(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the buy, the submit button stays enabled so the user can try
        // again.
        assertTrue(home.findViewById(R.id.pay_popup_submit_bt).isEnabled());
    }
}
