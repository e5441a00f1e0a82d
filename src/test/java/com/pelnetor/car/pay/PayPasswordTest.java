/*
 * Drives the set-password dialog through a first entry, a mismatching confirmation and a matching
 * pair. It then hands the agreed password to BuyFragment.setPass and reads the server's home data
 * to see it stored. Each test starts from PaySupport.fresh, and the dialog's listener carries the
 * password into the second half of the test.
 */
package com.pelnetor.car.pay;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.BuyFragment;
import com.pelnetor.car.manager.PasswordDialog;
import com.pelnetor.car.view.PasswordView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.pay.PaySupport.api;
import static com.pelnetor.car.pay.PaySupport.find;
import static org.junit.Assert.assertEquals;

/** Setting the pay password: the dialog asks twice, and BuyFragment.setPass stores it at the server. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    /**
     * Sends one key-down per character and maps each digit to its key code by its offset from
     * KEYCODE_0, because the digit codes are consecutive: '5' gives KEYCODE_0 + 5, which is
     * KEYCODE_5. Input must be digits.
     */
    private static void type(PasswordView view, String digits) {
        for (char c : digits.toCharArray()) {
            view.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    @Test
    public void passwordDialogThenSetPass() throws Exception {
        FragmentActivity home = (FragmentActivity) PaySupport.openBuyTab("13900090051");
        BuyFragment buy = find(home, BuyFragment.class);
        // Uses a one-slot array because the anonymous listener may only capture effectively final
        // locals, but it can write into an array element.
        String[] set = new String[1];
        PasswordDialog dialog = new PasswordDialog(home, "输入交易密码", PasswordDialog.ACTION_SET);
        dialog.setOnPasswordListener(new PasswordDialog.OnPasswordListener() {
            @Override
            public void onPasswordSetOk(String password) {
                set[0] = password;
            }

            @Override
            public void onPasswordFinish(String password, int finishTime) {
            }
        });
        dialog.show();
        PasswordView view = (PasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_pv);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_title);
        type(view, "123456");
        // Six digits move the dialog to its confirm step, which shows as a new title. A differing
        // entry then raises a toast and restores the first title, so the next two entries form a
        // fresh pair.
        assertEquals("确认交易密码", title.getText().toString());
        type(view, "654321");
        assertEquals("两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("输入交易密码", title.getText().toString());
        type(view, "123456");
        type(view, "123456");
        assertEquals("123456", set[0]);

        // Reaches setPass through reflection with setAccessible, so the call works whatever its
        // access modifier.
        Method setPass = BuyFragment.class.getDeclaredMethod("setPass", String.class);
        setPass.setAccessible(true);
        setPass.invoke(buy, set[0]);
        waitUntil(() -> "设置成功，正在更新数据".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the flag back from the server with the session cookie, which proves the password
        // was stored and not just that a toast was shown.
        assertEquals(1, api("/api/project/home", "").getJSONObject("data").getIntValue("have_pay_password"));
    }
}
