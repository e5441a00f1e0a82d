/*
 * Runs the forgot-password flow from the login popup into ForgetActivity and through both steps,
 * then logs in with the old and the new password. Step 1 takes the mobile and a captcha answer and
 * sends the SMS code; step 2 takes the code and the new password. sendCode keeps the last captcha
 * picture in sShown across calls, so each send waits for a fresh captcha. Choosing the voice code
 * returns to step 1, so a second captcha is needed.
 */
package com.pelnetor.car.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.ForgetPasswordStep1;
import com.pelnetor.car.fragment.user.ForgetPasswordStep2;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.ui.ForgetActivity;
import com.pelnetor.car.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static com.pelnetor.car.user.UserFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password from the login popup: captcha and SMS, then voice on the way back, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * The captcha background drawable the previous send answered; a new captcha is told apart by
     * object identity.
     */
    private static Drawable sShown;

    /** Waits for a captcha picture other than the one the last send used, then sends with the answer. */
    private static void sendCode(ForgetActivity forget, String captcha) throws Exception {
        // After a wrong answer or a return to step 1, the form loads a new picture. Typing before
        // it arrives would answer the captcha that is no longer valid.
        waitUntil(() -> forget.findViewById(R.id.captcha_right_captcha_tv).getBackground() != null
                && forget.findViewById(R.id.captcha_right_captcha_tv).getBackground() != sShown);
        sShown = forget.findViewById(R.id.captcha_right_captcha_tv).getBackground();
        // A null answer means the captcha the test server last issued; any other string is typed
        // as given.
        type(forget, R.id.forget_captcha_et, captcha == null ? TestSupport.server().getLastCaptcha() : captcha);
        click(forget, R.id.forget_step1_submit_bt);
    }

    @Test
    public void resetsWithSmsThenVoiceCodeAndTheNewPasswordLogsIn() throws Exception {
        TestSupport.signIn("13970000021", "secret1");
        MainActivity home = UserFlows.accountTab();
        click(home, R.id.account_not_login_container);
        waitUntil(() -> UserFlows.top(home) instanceof LoginFragment);
        click(home, R.id.login_forget_bt);
        // The forget screen is a separate activity, so it is built by hand from the intent the
        // login screen started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();

        // Step 1's checks come as toasts, mobile first and captcha second.
        click(forget, R.id.forget_step1_submit_bt);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_mobile_et, "13970000021");
        click(forget, R.id.forget_step1_submit_bt);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A wrong answer brings a toast and a new captcha, which the next sendCode call waits for.
        sendCode(forget, "????");
        UserFlows.waitToast("验证码错误");
        sendCode(forget, null);
        waitUntil(() -> UserFlows.top(forget) instanceof ForgetPasswordStep2);
        // Read once step 2 shows, because only the correct send issues the SMS code.
        String sms = TestSupport.server().getLastCode("13970000021");

        click(forget, R.id.forget_step2_submit_bt);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_verify_code_et, sms);
        click(forget, R.id.forget_step2_submit_bt);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // After the countdown the voice code goes back to step 1 with the mobile kept.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        TextView resend = (TextView) forget.findViewById(R.id.verify_code_right_fetch_code_bt);
        // After the 31 seconds of looper time, the resend button offers a voice code.
        assertEquals("获取语音验证码", resend.getText().toString());
        click(forget, R.id.verify_code_right_fetch_code_bt);
        waitUntil(() -> UserFlows.top(forget) instanceof ForgetPasswordStep1);
        sendCode(forget, null);
        waitUntil(() -> UserFlows.top(forget) instanceof ForgetPasswordStep2);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // The voice code's countdown has also run out, so customer service is offered.
        assertEquals("联系客服", ((TextView) forget.findViewById(R.id.verify_code_right_fetch_code_bt)).getText().toString());
        // Takes the latest code the server issued for this number, replacing the earlier SMS code.
        type(forget, R.id.forget_verify_code_et, TestSupport.server().getLastCode("13970000021"));
        type(forget, R.id.forget_pass_et, "secret2");
        click(forget, R.id.forget_step2_submit_bt);
        UserFlows.waitToast("重置成功，请重新登录");
        // A successful reset finishes ForgetActivity and leaves the login popup on the home
        // screen.
        assertTrue(forget.isFinishing());

        // The old password must now fail and the new one must log in.
        type(home, R.id.login_pw_et, "secret1");
        click(home, R.id.login_submit_bt);
        UserFlows.waitToast("账号或密码错误");
        type(home, R.id.login_pw_et, "secret2");
        click(home, R.id.login_submit_bt);
        UserFlows.waitToast("登录成功");
    }
}
