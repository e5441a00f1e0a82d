package com.pelnetor.car.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.manager.CookieManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.OilCardActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the buy and pay tests: the user's session over HTTP, the Buy tab, a picked card, popups. */
public final class PaySupport {

    private PaySupport() {
    }

    /**
     * Drops the app's static state left by an earlier test in this JVM: Volley's cached answers, ButterKnife's
     * click guard, and car.server pointing at another Robolectric sandbox's server.
     */
    public static void fresh() throws Exception {
        System.setProperty("car.server", TestSupport.server().getBaseUrl());
        VolleyUtils.getRequestQueue().getCache().clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Calls the stand-in server with the app's session; answers the JSON, or for a redirect its Location. */
    public static Object call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", CookieManager.getString());
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        if (c.getResponseCode() / 100 == 3) {
            return c.getHeaderField("Location");
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return JSON.parseObject(out.toString("UTF-8"));
    }

    public static JSONObject api(String path, String form) throws Exception {
        return (JSONObject) call(path, form);
    }

    /** Pays the order the way the web cashier's confirm button does; answers the callback URL. */
    public static String payAtCashier(String orderId, int objectType) throws Exception {
        return (String) call("/user/recharge/pay/confirm", "order_id=" + orderId + "&object_type=" + objectType);
    }

    /** Signs in a new user with one CNPC card and opens the home screen on its Buy tab. */
    public static Activity openBuyTab(String mobile) throws Exception {
        TestSupport.signIn(mobile, "abc12345");
        api("/api/user/oilcard/add", "type=1&card_no=" + mobile + "00000");
        final Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("立即支付"));
        return home;
    }

    /** Taps the card row, picks the first card on the card list and brings the choice back. */
    public static void pickCard(Activity home) throws Exception {
        home.findViewById(R.id.buy_item_oil_card).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(OilCardActivity.class.getName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        final Activity cards = Robolectric.buildActivity(OilCardActivity.class, new Intent(intent)).setup().get();
        waitUntil(() -> ((ListView) cards.findViewById(R.id.refresh_list)).getAdapter().getCount() > 0);
        ListView list = (ListView) cards.findViewById(R.id.refresh_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(home).receiveResult(intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        waitUntil(() -> true);
    }

    /** The shown fragment of this type, searched through nested fragment managers. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /** Taps the latest dialog's button by its id (R.id.dialog_bt_positive or _negative). */
    public static void dialogButton(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitUntil(() -> true);
    }

    public static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void click(Activity activity, int id) throws Exception {
        View v = activity.findViewById(id);
        v.performClick();
        waitUntil(() -> true);
    }
}
