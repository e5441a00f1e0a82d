/*
 * Checks the buy tab in MainActivity end to end: the total and savings shown for each plan,
 * amount, coupon and invoice choice, and the dialogs met before paying. It also checks the pay
 * popup's price with the invoice fee, the coupon screen's result coming back, the register screen
 * for a logged-out user, and the repay plan list with its link. Each test signs in its own mobile
 * number through PaySupport and builds the activities directly with Robolectric. Results from
 * started screens are handed back with receiveResult.
 */
package com.pelnetor.car.pay;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lantouzi.wheelview.WheelView;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.BuyFragment;
import com.pelnetor.car.fragment.OilPayFragment;
import com.pelnetor.car.fragment.RechargeDetailFragment;
import com.pelnetor.car.fragment.user.RegisterFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.view.TextSlideBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.pay.PaySupport.click;
import static com.pelnetor.car.pay.PaySupport.find;
import static com.pelnetor.car.pay.PaySupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy tab: the plan's price from plan, amount, coupon and invoice; the checks before paying; the repay plan. */
@RunWith(RobolectricTestRunner.class)
public class BuyPlanTest {

    /**
     * The test server is shared by all tests in the class and started once.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        // Runs before each test, ahead of any sign-in in the test body.
        PaySupport.fresh();
    }

    @Test
    public void buyPlanOpensPayPopupWithInvoice() throws Exception {
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab("13900090001");
        // 3 months x 800 at 9.5: 120 off, plus the 30 yuan register coupon picked by itself.
        String s = shown(home);
        assertTrue(s, s.contains("¥2,400.00") && s.contains("节省150.00元") && s.contains("立即支付 2,250.00元") && s.contains("立减30元"));

        // With no oil card picked, submitting only shows a dialog; dismissing it keeps it from
        // covering the screen for the later steps.
        click(home, R.id.buy_submit_bt);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先选择加油卡"));
        ShadowDialog.getLatestDialog().dismiss();

        PaySupport.pickCard(home);
        assertTrue(shown(home).contains("13900090001"));
        click(home, R.id.buy_submit_bt);
        assertTrue(PaySupport.dialogText().contains("是否需要发票？"));
        // The positive button asks for an invoice, so the popup's price includes the invoice fee.
        PaySupport.dialogButton(R.id.dialog_bt_positive);
        waitUntil(() -> find(home, OilPayFragment.class) != null && shown(home).contains("网银支付"));
        s = shown(home);
        // 2% fee on 2400 is 48, taken from the saving: 2400 - (120 + 30 - 48).
        assertTrue(s, s.contains("3个月套餐") && s.contains("2,400.00元") && s.contains("2,298.00元")
                && s.contains("包含发票手续费48.00元") && s.contains("支付宝"));
    }

    @Test
    public void priceFollowsPlanAmountAndInvoice() throws Exception {
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab("13900090002");
        BuyFragment buy = find(home, BuyFragment.class);
        // 1 month at 9.9, 1000 yuan: 10 off plus the 30 coupon.
        ((TextSlideBar) home.findViewById(R.id.buy_slide)).select(0);
        WheelView wheel = (WheelView) home.findViewById(R.id.buy_monthly_wheel);
        // The fragment's handler is called directly with the same index as well, so it sees index
        // 9, shown as ¥1,000.00, whether or not selectIndex notifies it.
        wheel.selectIndex(9);
        buy.onWheelItemSelected(wheel, 9);
        String s = shown(home);
        assertTrue(s, s.contains("¥1,000.00") && s.contains("节省40.00元") && s.contains("立即支付 960.00元"));
        // The invoice adds 2%, 20 yuan.
        click(home, R.id.buy_item_invoice);
        assertTrue(shown(home).contains("立即支付 980.00元"));
        // 12 months allows no invoice: 12 x 1000 at 8.8 is 1440 off, plus 30.
        ((TextSlideBar) home.findViewById(R.id.buy_slide)).select(3);
        s = shown(home);
        assertTrue(s, s.contains("¥12,000.00") && s.contains("节省1,470.00元") && s.contains("立即支付 10,530.00元"));
    }

    @Test
    public void planBarHeightKeepsToItsTopAndBottomPadding() throws Exception {
        Activity home = PaySupport.openBuyTab("13900090005");
        TextSlideBar slide = (TextSlideBar) home.findViewById(R.id.buy_slide);
        int height = slide.getHeight();
        // Left and right padding are cleared, and top and bottom padding are kept.
        slide.setPadding(0, slide.getPaddingTop(), 0, slide.getPaddingBottom());
        // The width is fixed and the height left unspecified, so the measured height is what the
        // bar asks for from its content and vertical padding; it must equal the height it got in
        // layout.
        slide.measure(View.MeasureSpec.makeMeasureSpec(slide.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(height, slide.getMeasuredHeight());
    }

    @Test
    public void couponAutoPickedByAmountOrPickedByHand() throws Exception {
        TestSupport.signIn("13900090004", "abc12345");
        // The exchange call needs a captcha token from /captcha/access and the code the test
        // server issued last.
        String token = PaySupport.api("/captcha/access", "").getJSONObject("data").getString("field_value");
        PaySupport.api("/api/user/coupon/exchange", "code=WELCOME50&_captcha_code=" + token
                + "&verify_code=" + TestSupport.server().getLastCaptcha());
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new 50-yuan coupon is picked by itself on the default plan: 2400 less 120 off at 9.5
        // less 50 is 2230.
        waitUntil(() -> shown(home).contains("立减50元"));
        assertTrue(shown(home).contains("立即支付 2,230.00元"));

        click(home, R.id.buy_item_coupon);
        android.content.Intent pick = shadowOf(home).getNextStartedActivity();
        // Other started screens are skipped until the intent for CouponActivity is found.
        while (!pick.getComponent().getClassName().equals(CouponActivity.class.getName())) {
            pick = shadowOf(home).getNextStartedActivity();
        }
        Activity coupons = Robolectric.buildActivity(CouponActivity.class, new android.content.Intent(pick)).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.refresh_list);
        // The user now holds two coupons, the exchanged 50 and the register 30.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Rows are built with getView rather than read from the laid-out list, and the one
            // holding the register gift is clicked.
            if (texts(list.getAdapter().getView(i, null, list)).contains("新用户注册礼")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Back leaves the coupon screen, and its result is then handed to home by hand.
        coupons.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(home).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        waitUntil(() -> true);
        assertEquals("使用 30 元优惠券", ShadowToast.getTextOfLatestToast());
        // With the 30 coupon: 2400 less 120 less 30 gives 2250.
        assertTrue(shown(home).contains("立减30元") && shown(home).contains("立即支付 2,250.00元"));
    }

    @Test
    public void loggedOutSubmitAsksToRegister() throws Exception {
        // Logging out before the screen is built makes submit open the register fragment instead
        // of the card and invoice dialogs.
        UserManager.logout();
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(home).contains("立即支付"));
        click(home, R.id.buy_submit_bt);
        assertNotNull(find(home, RegisterFragment.class));
    }

    @Test
    public void repayPlanListsPeriodsAndOpensMore() throws Exception {
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab("13900090003");
        click(home, R.id.buy_set_desc_wrapper);
        // The repay plan for 3 months at 800 shows three period rows, from 1/3 to 3/3.
        waitUntil(() -> find(home, RechargeDetailFragment.class) != null
                && ((ListView) home.findViewById(R.id.recharge_detail_content_list)).getChildCount() == 3);
        String s = shown(home);
        assertTrue(s, s.contains("800元（1/3）") && s.contains("800元（3/3）"));
        click(home, R.id.recharge_detail_more_bt);
        // The "more" button opens the web gateway screen with the detail page in the "car.key.URL"
        // extra.
        android.content.Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(WebGatewayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://car.example/info#tab=xiangqingjieshao", i.getStringExtra("car.key.URL"));
    }
}
