package com.alipay.sdk.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.OilPayFragment;
import com.pelnetor.car.pay.PaySupport;
import com.pelnetor.car.ui.ResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

/** Alipay answers paid (set here, in the stand-in's package): the app polls the order until the server has it paid. */
@RunWith(RobolectricTestRunner.class)
public class AlipayPaidTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    @After
    public void unpaid() {
        PayTask.sResultStatus = "6001";
    }

    @Test
    public void alipayPaidPollsUntilTheOrderIsPaid() throws Exception {
        PayTask.sResultStatus = "9000";
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab("13900090021");
        PaySupport.pickCard(home);
        click(home, R.id.buy_submit_bt);
        PaySupport.dialogButton(R.id.dialog_bt_negative);
        waitUntil(() -> find(home, OilPayFragment.class) != null && shown(home).contains("支付宝"));
        click(home, R.id.pay_platform_alipay_item);
        click(home, R.id.pay_popup_submit_bt);

        // The server has no payment yet: the first poll misses and the app asks whether to wait.
        waitUntil(() -> PaySupport.dialogText().contains("正在努力查询结果"));
        String orderId = api("/api/user/order/datalist", "page=1&size=20").getJSONObject("data")
                .getJSONArray("items").getJSONObject(0).getString("id");
        PaySupport.payAtCashier(orderId, 0);
        PaySupport.dialogButton(R.id.dialog_bt_positive);

        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra("car.key.RESULT_TYPE", -1));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(home, OilPayFragment.class));
    }

    @Test
    public void otherAlipayAnswerIsAFailure() throws Exception {
        PayTask.sResultStatus = "4000";
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab("13900090022");
        PaySupport.pickCard(home);
        click(home, R.id.buy_submit_bt);
        PaySupport.dialogButton(R.id.dialog_bt_negative);
        waitUntil(() -> find(home, OilPayFragment.class) != null && shown(home).contains("支付宝"));
        click(home, R.id.pay_platform_alipay_item);
        click(home, R.id.pay_popup_submit_bt);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(home, OilPayFragment.class) == null);
    }
}
