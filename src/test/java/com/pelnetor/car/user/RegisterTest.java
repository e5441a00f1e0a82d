/*
 * Drives the register screen of the home activity's account tab in Robolectric, from the
 * logged-out area to the success screen. openRegister and codeButton serve both tests. One test
 * signs up with the code the test server last issued, then checks the share chooser and the coupon
 * link on the success screen. The other walks the empty-field checks in order, then the fetch-code
 * button's cycle from SMS to voice to customer service, with a trip to login and back in between.
 * Each step clicks and then waits on a condition, because the screens change through the main
 * looper and server calls.
 */
package com.pelnetor.car.user;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.fragment.user.RegisterFragment;
import com.pelnetor.car.fragment.user.RegisterSuccessFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static com.pelnetor.car.user.UserFlows.dialogText;
import static com.pelnetor.car.user.UserFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the account tab: codes, the checks, the reward popup with its coupon link and share. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Returns the home activity once the register fragment is on top; tapping the account tab's
     * logged-out area is what opens it.
     */
    private MainActivity openRegister() throws Exception {
        MainActivity home = UserFlows.accountTab();
        click(home, R.id.account_not_login_container);
        waitUntil(() -> UserFlows.top(home) instanceof RegisterFragment);
        return home;
    }

    /**
     * The tests read this label to tell a running countdown (text starting "倒计时") from the next
     * fetch option the button offers.
     */
    private static String codeButton(MainActivity home) {
        return ((TextView) home.findViewById(R.id.verify_code_right_fetch_code_bt)).getText().toString();
    }

    @Test
    public void registersAndSharesTheReward() throws Exception {
        MainActivity home = openRegister();
        type(home, R.id.register_mobile_et, "13970000011");
        click(home, R.id.verify_code_right_fetch_code_bt);
        // The test waits for the countdown label so the server has issued a code before the code
        // is read.
        waitUntil(() -> codeButton(home).startsWith("倒计时"));
        // Uses the code the test server recorded for this number, not a fixed value.
        type(home, R.id.register_verify_code_et, TestSupport.server().getLastCode("13970000011"));
        type(home, R.id.register_pw_et, "secret1");
        click(home, R.id.register_submit_bt);
        UserFlows.waitToast("注册成功");
        waitUntil(() -> UserFlows.top(home) instanceof RegisterSuccessFragment);
        // A successful registration also leaves the user logged in.
        assertTrue(UserManager.isLogin());

        // Storage permission is granted before the invite click, because the test expects the
        // share chooser to start straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.resiter_success_invite_bt);
        // The share arrives as a chooser that wraps the real intent, so the text is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://car-service.example/union/invite"));

        // The description carries a clickable span on the coupon path; clicking its first span
        // must start the coupon screen.
        TextView desc = (TextView) home.findViewById(R.id.resiter_success_desc_tv);
        assertTrue(desc.getText().toString().contains("我的账户-优惠券"));
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        assertEquals(CouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksThenSmsVoiceAndServiceAndLeavesForLogin() throws Exception {
        MainActivity home = openRegister();
        // These checks show a dialog, not a toast. An empty mobile stops both fetching a code and
        // submitting.
        click(home, R.id.verify_code_right_fetch_code_bt);
        assertTrue(dialogText().contains("请输入手机号"));
        click(home, R.id.register_submit_bt);
        assertTrue(dialogText().contains("请输入手机号"));
        // The checks run in the order mobile, code, password, and each one shows only once the
        // earlier fields are filled.
        type(home, R.id.register_mobile_et, "13970000012");
        click(home, R.id.register_submit_bt);
        assertTrue(dialogText().contains("请输入验证码"));
        type(home, R.id.register_verify_code_et, "123456");
        click(home, R.id.register_submit_bt);
        assertTrue(dialogText().contains("请输入密码"));

        // Closes the last check's dialog so that the next click reaches the button.
        UserFlows.dismissDialog();
        // Leaving for login while the countdown runs stops it.
        click(home, R.id.verify_code_right_fetch_code_bt);
        waitUntil(() -> codeButton(home).startsWith("倒计时"));
        click(home, R.id.register_login_bt);
        waitUntil(() -> UserFlows.top(home) instanceof LoginFragment);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Returning to register gives a fresh form, so a mobile is typed again, this time a new
        // number.
        click(home, R.id.login_register_bt);
        waitUntil(() -> UserFlows.top(home) instanceof RegisterFragment);
        type(home, R.id.register_mobile_et, "13970000013");
        click(home, R.id.verify_code_right_fetch_code_bt);
        waitUntil(() -> codeButton(home).startsWith("倒计时"));
        // Thirty-one seconds of looper time run out the countdown; after the first SMS code the
        // button offers a voice code.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("获取语音验证码", codeButton(home));
        click(home, R.id.verify_code_right_fetch_code_bt);
        waitUntil(() -> codeButton(home).startsWith("倒计时"));
        // After the voice code's countdown ends, the button offers customer service instead of
        // another code.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("联系客服", codeButton(home));
        click(home, R.id.verify_code_right_fetch_code_bt);
        // The service option shows a dialog with the service phone number rather than fetching a
        // code.
        assertTrue(dialogText().contains("400-123-4567"));
    }
}
