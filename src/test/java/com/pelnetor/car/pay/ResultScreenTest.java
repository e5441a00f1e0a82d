/*
 * Opens the payment result screen straight from an intent for a really paid order, once for a fuel
 * order and once for a rescue order. It checks the screen's texts and its three ways out: share,
 * the order list and the back key. Each order is first bought and paid over HTTP, and its detail
 * JSON is converted to the model the screen reads. The helpers consume the activity's started
 * intents in sequence, so within a test sharing must run before the order check and that before
 * the back check. A last test measures the top view alone.
 */
package com.pelnetor.car.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.ResultActivity;
import com.pelnetor.car.view.ResultTopView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelnetor.car.pay.PaySupport.api;
import static com.pelnetor.car.pay.PaySupport.click;
import static com.pelnetor.car.pay.PaySupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Result screens after paying: texts, the order page, sharing after the storage grant, back to the right tab. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    /**
     * The type selects the screen variant, 0 for the fuel order and 1 for the rescue order below.
     * The order travels beside it as an extra.
     */
    private static Activity open(int type, Info order) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("car.key.RESULT_TYPE", type).putExtra("car.key_RESULT_INFO", order);
        return Robolectric.buildActivity(ResultActivity.class, i).setup().get();
    }

    /**
     * Permission requests show up among the started intents with an action containing
     * REQUEST_PERMISSIONS. Skipping them returns the first real screen start, or null once the
     * queue is empty.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getAction() != null && i.getAction().contains("REQUEST_PERMISSIONS")) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    /** Shares after the storage grant: the share sheet opens. */
    private static void shareAfterGrant(Activity result) throws Exception {
        click(result, R.id.result_button_left);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is also reported through the activity's own permission callback, as the system
        // dialog would do. The share intent that follows may be a direct send or wrapped in a
        // chooser.
        result.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = next(result);
        assertTrue(String.valueOf(share), share != null && (Intent.ACTION_SEND.equals(share.getAction())
                || Intent.ACTION_CHOOSER.equals(share.getAction())));
    }

    private static void assertOrders(Activity result, int page) throws Exception {
        click(result, R.id.result_button_right);
        Intent orders = next(result);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from page 0.
        assertEquals(page, orders.getIntExtra("car.key.PAGER_POSITION", -1));
    }

    private static void assertBackTo(Activity result, int tab) {
        result.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = next(result);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(tab, home.getIntExtra("car.key.TAB", -1));
    }

    @Test
    public void oilResult() throws Exception {
        TestSupport.signIn("13900090031", "abc12345");
        api("/api/user/oilcard/add", "type=1&card_no=1390009003100000");
        // Buying needs the server's card id rather than the card number, so the card list is read
        // back after adding.
        String card = api("/api/user/oilcard/datalist", "page=1&size=20").getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("id");
        String id = api("/api/project/buy/post", "prj_id=2&amount=800.0&recharge_type=2&oilcard_id=" + card)
                .getJSONObject("data").getString("order_id");
        // Object type 0 pays a fuel order at the cashier, and the rescue test uses 1. The detail
        // is read only after paying, so the screen gets the paid order.
        PaySupport.payAtCashier(id, 0);
        JSONObject data = api("/api/user/order/detail", "id=" + id).getJSONObject("data");

        Activity result = open(0, data.toJavaObject(OilOrderItemInfo.class));
        String s = shown(result);
        assertTrue(s, s.contains("支付成功") && s.contains("加油成功") && s.contains("分享给好友") && s.contains("查看订单"));
        shareAfterGrant(result);
        // Fuel orders land on order page 0 and home tab 0, while rescue orders below use 2 for
        // both.
        assertOrders(result, 0);
        assertBackTo(result, 0);
    }

    @Test
    public void rescueResult() throws Exception {
        TestSupport.signIn("13900090032", "abc12345");
        String id = api("/api/rescue/buy/post", "goods_id=1&recharge_type=2&car_number=%E4%BA%ACA12345&user_name=%E5%BC%A0%E4%B8%89&mobile=13900090032")
                .getJSONObject("data").getString("order_id");
        PaySupport.payAtCashier(id, 1);
        JSONObject data = api("/api/user/rescue/order/detail", "id=" + id).getJSONObject("data");

        Activity result = open(1, data.toJavaObject(RescueOrderItemInfo.class));
        String s = shown(result);
        assertTrue(s, s.contains("购买后（不含当日）的第3个自然日，即可生效。") && s.contains("当有需要时，请拨打400-800-1234"));
        shareAfterGrant(result);
        assertOrders(result, 2);
        assertBackTo(result, 2);
    }

    @Test
    public void topViewTakesTheExactHeightItIsGiven() {
        ResultTopView top = new ResultTopView(RuntimeEnvironment.getApplication());
        // Both specs are EXACTLY, so a view that honours its parent must report 100 whatever its
        // content asks for.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(100, top.getMeasuredHeight());
    }
}
