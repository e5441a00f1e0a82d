/*
 * Tests the coupon list and its code exchange, which goes through a captcha dialog before the code
 * is checked. It covers an empty code, an unknown code, a wrong captcha answer and a good
 * exchange. It then starts the list as a picker fed from the cache with one coupon preselected,
 * toggles the check, exchanges another code inside the picker and reads the result on back. answer
 * drives the captcha dialog for each exchange.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.CouponListFragment;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.model.coupon.CouponItemInfo;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.view.RichEditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons: the list, exchanging a code through the captcha dialog, picking one for Buy. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void exchangeThenPick() throws Exception {
        TestSupport.signIn("13908000005", "abc123456");
        Activity account = home(3);
        click(account, R.id.account_enter_coupon);
        Activity coupons = next(account);
        waitFor(coupons, "新用户注册礼");

        tap(coupons, "兑换");
        // An empty code is refused with a toast before any dialog opens.
        waitToast("请输入兑换码");
        type(coupons.findViewById(R.id.coupon_exchange_excode_et), "NOSUCH");
        tap(coupons, "兑换");
        // The captcha is answered right here, so the rejection comes from the code itself and the
        // dialog is left closed.
        answer(null);
        waitToast("兑换码无效");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(coupons.findViewById(R.id.coupon_exchange_excode_et), "oil20");
        tap(coupons, "兑换");
        answer("wrong");
        waitToast("验证码错误");
        // the dialog opens again for another try
        answer(null);
        waitFor(coupons, "加油立减券");
        assertEquals("", ((EditText) coupons.findViewById(R.id.coupon_exchange_excode_et)).getText().toString());

        // Buy opens the picker with its cached coupons and the chosen one checked
        ListView rows = list(coupons);
        List<CouponItemInfo> all = new ArrayList<>();
        // Only rows that are coupons are collected; the test expects exactly two, the sign-up
        // coupon and the exchanged one.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof CouponItemInfo) {
                all.add((CouponItemInfo) rows.getAdapter().getItem(i));
            }
        }
        assertEquals(2, all.size());
        // The picker started next reads its coupons from this cache key.
        CacheManager.save("car.key.cache.COUPON_FOR_SELECTION", all);
        Intent intent = new Intent(coupons, CouponActivity.class).putExtra("car.key.FOR_SELECTION", true)
                .putExtra("car.key.SELECTED_ID", all.get(1).getId());
        Activity pick = start(CouponActivity.class, intent);
        ListView list = list(pick);
        // The selected id names the second coupon, so row 1 starts checked.
        assertEquals(1, list.getCheckedItemPosition());
        tapRow(list, all.get(1).getTitle());
        // Tapping the checked row clears the check (-1); tapping another row checks that one
        // instead.
        assertEquals(-1, list.getCheckedItemPosition());
        tapRow(list, all.get(0).getTitle());
        assertEquals(0, list.getCheckedItemPosition());

        // an exchange inside the picker adds the coupon there too
        type(pick.findViewById(R.id.coupon_exchange_excode_et), "WELCOME50");
        tap(pick, "兑换");
        answer(null);
        waitToast("兑换成功");
        waitFor(pick, "新人礼券");
        back(pick);
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        // The result carries the coupon checked at back time, row 0, plus the flag that says an
        // exchange happened.
        assertEquals(((CouponItemInfo) list.getItemAtPosition(list.getCheckedItemPosition())).getId(),
                ((CouponItemInfo) result.getSerializableExtra("car.key.SELECTION_RESULT")).getId());
        assertTrue(result.getBooleanExtra(CouponListFragment.KEY_HAS_EXCHANGE, false));
    }

    /** Waits for the captcha dialog's image, types the answer (the right one when null) and submits. */
    private static void answer(String captcha) throws Exception {
        // A background on the captcha view means its image has loaded, so the captcha read next is
        // the one this dialog shows.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.captcha_right_captcha_tv).getBackground() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String answer = captcha != null ? captcha : TestSupport.server().getLastCaptcha();
        ((RichEditText) dialog.findViewById(R.id.dialog_captcha_et)).getEditText().setText(answer);
        dialogTap("确定");
    }
}
