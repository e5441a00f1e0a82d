/*
 * Tests the order screen's three tabs of oil, violation and rescue orders. With no orders, each
 * tab's empty state offers a button that restarts the home on the matching tab. Orders are then
 * placed straight against the test server over HTTP: an oil purchase, 21 rescue purchases, and a
 * violation purchase after two license images are uploaded. Reopening the screen checks each tab's
 * rows, the rescue tab's paging of 20 rows, and the hotline dialog. post and upload go through
 * open and answer, and answer requires a success code on every response.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.OilOrderFragment;
import com.pelnetor.car.fragment.RescueOrderFragment;
import com.pelnetor.car.fragment.ViolationOrderFragment;
import com.pelnetor.car.manager.CookieManager;
import com.pelnetor.car.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: three tabs, their empty states and their rows; the rescue hotline asks before it dials. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void emptyTabsThenOrdersOfEachKind() throws Exception {
        TestSupport.signIn("13908000007", "abc123456");
        Activity account = home(3);
        click(account, R.id.account_enter_order_violation);
        Activity orders = next(account);
        waitFor(orders, "马上购买");
        // Opened from the violation entry, the pager starts on page 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.my_order_pager)).getCurrentItem());
        assertTrue(shown(orders).contains("您还没有订单记录"));
        String[] buttons = {"马上加油", "查违章", "马上购买"};
        // The three buttons are tapped in tab order, so each one's TAB extra must equal the loop
        // index 0, 1 or 2.
        for (int tab = 0; tab < 3; tab++) {
            tap(orders, buttons[tab]);
            Intent home = shadowOf(orders).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(tab, home.getIntExtra("car.key.TAB", -1));
        }

        // one order of each kind, bought at the server
        post("/api/user/oilcard/add", "type=1&card_no=1000111122224444");
        String cardId = post("/api/user/oilcard/datalist", "page=1&size=20").getJSONArray("items").getJSONObject(0).getString("id");
        post("/api/project/buy/post", "prj_id=2&recharge_type=2&amount=100&oilcard_id=" + cardId);
        // Makes 21 rescue orders. i 0 to 19 use goods 2 and plates ending B51000 to B51019, and
        // the last, i 20, uses goods 1 and B55555, so it is the newest.
        for (int i = 0; i < 21; i++) {
            post("/api/rescue/buy/post", "goods_id=" + (i == 20 ? 1 : 2) + "&recharge_type=2&car_number="
                    + enc(i == 20 ? "粤B55555" : "粤B5" + (1000 + i)) + "&user_name=" + enc("张三") + "&mobile=13800000007");
        }
        String plate = plateWithRecords();
        // The query returns the plate's records and its car id; only records with can_process 1
        // are joined into the comma list, such as a,b.
        JSONObject query = post("/api/violation/query", "province=" + enc("广东") + "&city=" + enc("广州") + "&car_number=" + enc(plate));
        StringBuilder ids = new StringBuilder();
        for (Object r : query.getJSONArray("records")) {
            if (((JSONObject) r).getIntValue("can_process") == 1) {
                ids.append(ids.length() == 0 ? "" : ",").append(((JSONObject) r).getString("id"));
            }
        }
        // Uploads two images and passes the returned names as the car's two license images before
        // the violation purchase.
        JSONArray names = upload("/api/user/violation/file/upload").getJSONArray("names");
        post("/api/user/car/update_license_img", "id=" + query.getString("car_id") + "&driving_license_img="
                + names.getString(0) + "&vehicle_license_img=" + names.getString(1));
        post("/api/violation/buy/post", "recharge_type=2&car_id=" + query.getString("car_id") + "&ids=" + ids);

        click(account, R.id.account_enter_order_rescue);
        orders = next(account);
        waitFor(orders, "基础救援套餐");
        ViewPager pager = (ViewPager) orders.findViewById(R.id.my_order_pager);
        // Opened from the rescue entry, the pager starts on page 2.
        assertEquals(2, pager.getCurrentItem());
        String page = tabTexts(orders, RescueOrderFragment.class);
        assertTrue(page, page.contains("粤B55555") && page.contains("400-800-1234") && page.contains("未生效"));
        // 20 a page: the 21st (the first bought) comes when the list is scrolled to its end
        ListView rescue = (ListView) tabView(orders, RescueOrderFragment.class).findViewById(R.id.refresh_list);
        // The first page holds 20 orders; footer views are left out of the count.
        assertEquals(20, rescue.getAdapter().getCount() - rescue.getFooterViewsCount());
        dragUp(rescue);
        TestSupport.waitUntil(() -> rescue.getAdapter().getCount() - rescue.getFooterViewsCount() == 21);
        // The second drag brings the newly loaded last row, the first order bought, into view.
        dragUp(rescue);
        assertTrue(tabTexts(orders, RescueOrderFragment.class).contains("粤B51000"));
        waitFor(orders, plate);
        page = tabTexts(orders, ViolationOrderFragment.class);
        assertTrue(page, page.contains(plate));
        waitFor(orders, "1000111122224444");
        page = tabTexts(orders, OilOrderFragment.class);
        assertTrue(page, page.contains("1000111122224444"));

        // The hotline area asks in a dialog first, and only the dialog's call button starts the
        // dial intent.
        orders.findViewById(R.id.rescue_tel_area).performClick();
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("是否呼叫救援电话 400-800-1234 ？"));
        dialogTap("呼叫");
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    private static String tabTexts(Activity a, Class<?> tab) {
        return TestSupport.texts(tabView(a, tab));
    }

    private static View tabView(Activity a, Class<?> tab) {
        // Tabs are child fragments of the fragment in the single container. The first child of the
        // given class supplies the view; if there is none, the test fails.
        Fragment host = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Drags the list up slowly by several screens, so it rests at its end. */
    private static void dragUp(ListView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Starting 10 px above the bottom, 60 moves go 100 px up every 100 ms, 6000 px over 6 s,
        // and the lift comes 100 ms after the last move at the same point.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6100, MotionEvent.ACTION_UP, x, y - 6000, 0));
        TestSupport.waitUntil(() -> true);
    }

    private static String plateWithRecords() {
        // Tries plates from 20000 upward and returns the first whose draw, seeded by the plate's
        // hash, is 2 or 3.
        for (int i = 20000; ; i++) {
            String p = "粤A" + i;
            if (new Random(p.hashCode()).nextInt(4) > 1) {
                return p;
            }
        }
    }

    private static String enc(String s) throws Exception {
        // Form values that contain Chinese text are percent-encoded as UTF-8.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = open(path);
        // Because open sets doOutput, writing the form sends it as the body of a POST.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return answer(c);
    }

    private static JSONObject upload(String path) throws Exception {
        HttpURLConnection c = open(path);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        // Writes two parts named 0 and 1, as files c0.jpg and c1.jpg with the bodies image0 and
        // image1, and then the closing boundary.
        for (int i = 0; i < 2; i++) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + i + "\"; filename=\"c" + i
                    + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\nimage" + i + "\r\n").getBytes("UTF-8"));
        }
        out.write("--XyZ--\r\n".getBytes("UTF-8"));
        return answer(c);
    }

    private static HttpURLConnection open(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Sends CookieManager's cookie string as the Cookie header of each request.
        c.setRequestProperty("Cookie", CookieManager.getString());
        return c;
    }

    private static JSONObject answer(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        JSONObject json = JSON.parseObject(out.toString("UTF-8"));
        // Any response whose code is not 1 fails the test, and the failure message shows the whole
        // JSON.
        assertEquals(json.toJSONString(), 1, json.getIntValue("code"));
        // Callers get the data object when there is one, and the whole response otherwise.
        return json.get("data") instanceof JSONObject ? json.getJSONObject("data") : json;
    }
}
