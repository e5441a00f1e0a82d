package com.pelnetor.car.account;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.RegisterFragment;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.ui.InviteActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.OilCardActivity;
import com.pelnetor.car.ui.ProfileActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.user.UserFlows;
import com.pelnetor.car.view.AmountTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab: header, saved amount and badge from /api/user/detail, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    private static String opened(MainActivity home, int id) {
        click(home, id);
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInTheTabShowsTheAccountAndEachEntryOpensItsScreen() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000051", "secret1");
        ServerCalls.orderInProgress();
        MainActivity home = UserFlows.home();
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("13970000051"));
        waitUntil(() -> home.findViewById(R.id.account_order_number_tv).isShown());
        assertEquals("1", ((TextView) home.findViewById(R.id.account_order_number_tv)).getText().toString());
        // 3 x 500 yuan at 9.5折 saves 75 yuan.
        assertTrue(texts(home.getWindow().getDecorView()).contains("75.00"));
        assertEquals(View.GONE, home.findViewById(R.id.account_not_login_container).getVisibility());

        assertEquals(OilCardActivity.class.getName(), opened(home, R.id.account_enter_oil_card));
        assertEquals(CouponActivity.class.getName(), opened(home, R.id.account_enter_coupon));
        assertEquals(MyCarsActivity.class.getName(), opened(home, R.id.account_enter_car));
        for (int id : new int[]{R.id.account_enter_order_oil, R.id.account_enter_order_violation, R.id.account_enter_order_rescue}) {
            assertEquals(MyOrderActivity.class.getName(), opened(home, id));
        }
        assertEquals(InviteActivity.class.getName(), opened(home, R.id.account_item_invite));
        assertEquals(ProfileActivity.class.getName(), opened(home, R.id.account_user_container));
        assertEquals(WebGatewayActivity.class.getName(), opened(home, R.id.account_item_question));
        click(home, R.id.account_kefu_bt);
        assertTrue(UserFlows.dialogText().contains("400-123-4567"));
    }

    @Test
    public void loggedOutTheGatedEntriesAskToRegister() throws Exception {
        MainActivity home = UserFlows.accountTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.account_not_login_container).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.account_order_number_tv).getVisibility());
        assertNull(opened(home, R.id.account_enter_coupon));
        waitUntil(() -> UserFlows.top(home) instanceof RegisterFragment);
    }

    @Test
    public void anAmountBuiltInCodeIsShownEnlarged() {
        AmountTextView amount = new AmountTextView(RuntimeEnvironment.getApplication());
        amount.setAmount(75);
        Spanned text = (Spanned) amount.getText();
        float scale = text.getSpans(0, text.length(), RelativeSizeSpan.class)[0].getSizeChange();
        assertTrue(String.valueOf(scale), scale > 1f);
    }
}
