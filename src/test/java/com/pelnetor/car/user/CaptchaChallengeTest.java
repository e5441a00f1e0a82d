/*
 * Feedback is sent three times and each send ends in a success dialog. The fourth send is answered
 * with a prompt for a picture captcha. answer waits for the captcha image and its enabled state,
 * types the text and confirms. A wrong text gives the error toast and the prompt again; the
 * server's last captcha then lets the same feedback through, and it appears in the activity.
 */
package com.pelnetor.car.user;

import android.app.Dialog;
import android.widget.EditText;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.view.RichEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static com.pelnetor.car.user.UserFlows.dialogText;
import static org.junit.Assert.assertTrue;

/** A request the server answers with -1003: the captcha dialog, a wrong answer, then the request goes through. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaChallengeTest {

    private static void send(FeedbackActivity fb, String text) {
        ((EditText) fb.findViewById(R.id.feedback_content_et)).setText(text);
        click(fb, R.id.feedback_send_bt);
    }

    private static void answer(String captcha) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // The captcha view counts as ready only once it has a background and is enabled.
        waitUntil(() -> d.findViewById(R.id.captcha_right_captcha_tv).getBackground() != null
                && d.findViewById(R.id.captcha_right_captcha_tv).isEnabled());
        ((RichEditText) d.findViewById(R.id.dialog_captcha_et)).getEditText().setText(captcha);
        d.findViewById(R.id.dialog_bt_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theChallengedRequestGoesThroughAfterTheCaptcha() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000041", "secret1");
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Three sends pass; each success dialog is dismissed so dialogText reads the next one.
        for (int i = 1; i <= 3; i++) {
            send(fb, "第" + i + "条意见：加油页面很好用");
            waitUntil(() -> dialogText().contains("反馈成功"));
            UserFlows.dismissDialog();
        }
        send(fb, "第4条意见：加油页面很好用");
        waitUntil(() -> dialogText().contains("提交过于频繁，请输入图形验证码"));
        answer("????");
        UserFlows.waitToast("验证码错误");
        waitUntil(() -> dialogText().contains("提交过于频繁"));
        // Types the server's last captcha text as the right answer.
        answer(TestSupport.server().getLastCaptcha());
        waitUntil(() -> dialogText().contains("反馈成功"));
        assertTrue(ShadowToast.showedToast("验证成功"));
        // The fourth feedback shows in the activity once the captcha passes.
        waitUntil(() -> texts(fb.getWindow().getDecorView()).contains("第4条意见"));
    }
}
