/*
 * Walks through login from the account tab of MainActivity. openLogin calls TestSupport.signIn
 * with the mobile and secret1 and opens the account tab. It then taps the container shown when not
 * logged in and waits until LoginFragment is on top. One test logs in with padded input, then runs
 * only the bind and profile services. The other checks the empty-field dialogs, the wrong-password
 * toast, the reset offer, and the captcha the server asks for after repeated failures.
 */
package com.pelnetor.car.user;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.push.CPushManager;
import com.pelnetor.car.ui.ForgetActivity;
import com.pelnetor.car.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static com.pelnetor.car.user.UserFlows.dialogText;
import static com.pelnetor.car.user.UserFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the account tab: the checks, wrong passwords, the captcha the server then asks for. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private MainActivity openLogin(String mobile) throws Exception {
        TestSupport.signIn(mobile, "secret1");
        MainActivity home = UserFlows.accountTab();
        click(home, R.id.account_not_login_container);
        waitUntil(() -> UserFlows.top(home) instanceof LoginFragment);
        return home;
    }

    @Test
    public void logsInWithTheTypedAccountAndShowsIt() throws Exception {
        MainActivity home = openLogin("13970000001");
        // The mobile field already holds the account passed to openLogin.
        assertEquals("13970000001", ((com.pelnetor.car.view.RichEditText) home.findViewById(R.id.login_mobile_et)).getText().toString());
        // Spaces around the fields are dropped, as the checks drop them.
        type(home, R.id.login_mobile_et, " 13970000001 ");
        type(home, R.id.login_pw_et, "secret1 ");
        click(home, R.id.login_submit_bt);
        UserFlows.waitToast("登录成功");
        assertTrue(UserManager.isLogin());
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("13970000001"));
        assertFalse(UserFlows.top(home) instanceof LoginFragment);
        // The services login started bind the client id and fetch the pcode.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Only services whose class name ends in BindCIDService or ProfileService are created
            // and started; any other recorded service is taken off the list and skipped.
            if (s.getComponent().getClassName().matches(".*(BindCID|Profile)Service")) {
                Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
            }
        }
        // Waits until the pcode and the bound client id are both non-empty.
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getPcode()) && !TextUtils.isEmpty(CPushManager.getLastBindCID()));
    }

    @Test
    public void checksFieldsThenWrongPasswordOffersResetThenCaptcha() throws Exception {
        MainActivity home = openLogin("13970000002");
        // A single space counts as empty, since the checks trim the field.
        type(home, R.id.login_mobile_et, " ");
        click(home, R.id.login_submit_bt);
        assertTrue(dialogText().contains("请输入手机号"));
        ShadowDialog.getLatestDialog().dismiss();
        type(home, R.id.login_mobile_et, "13970000002");
        click(home, R.id.login_submit_bt);
        assertTrue(dialogText().contains("请输入密码"));
        ShadowDialog.getLatestDialog().dismiss();

        // The first wrong password gives only a toast; the same one sent again brings the dialog
        // offering a reset.
        type(home, R.id.login_pw_et, "wrong11");
        click(home, R.id.login_submit_bt);
        UserFlows.waitToast("账号或密码错误");
        click(home, R.id.login_submit_bt);
        waitUntil(() -> dialogText().contains("密码错误，是否忘记密码？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_positive).performClick();
        // The positive button of that dialog starts ForgetActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ForgetActivity.class.getName(), next.getComponent().getClassName());

        // After three wrong passwords the server wants the captcha.
        click(home, R.id.login_submit_bt);
        waitUntil(() -> dialogText().contains("密码错误，是否忘记密码？"));
        // The negative button dismisses the offer and leaves the login screen in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_negative).performClick();
        // This submit follows three wrong passwords, and the captcha field and image then appear.
        click(home, R.id.login_submit_bt);
        waitUntil(() -> home.findViewById(R.id.login_captcha_et).isShown()
                && home.findViewById(R.id.captcha_right_captcha_tv).getBackground() != null
                && home.findViewById(R.id.captcha_right_captcha_tv).isEnabled());
        type(home, R.id.login_pw_et, "secret1");
        // With the right password but no captcha text, the field check stops the request.
        click(home, R.id.login_submit_bt);
        assertTrue(dialogText().contains("请输入验证码"));
        ShadowDialog.getLatestDialog().dismiss();
        type(home, R.id.login_captcha_et, "????");
        click(home, R.id.login_submit_bt);
        UserFlows.waitToast("验证码错误");
        // Waits for the captcha view to be enabled again before typing the server's last captcha.
        waitUntil(() -> home.findViewById(R.id.captcha_right_captcha_tv).isEnabled());
        type(home, R.id.login_captcha_et, TestSupport.server().getLastCaptcha());
        click(home, R.id.login_submit_bt);
        UserFlows.waitToast("登录成功");
        assertTrue(UserManager.isLogin());
    }
}
