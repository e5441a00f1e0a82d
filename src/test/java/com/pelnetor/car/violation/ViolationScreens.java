package com.pelnetor.car.violation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.tab.MainFragment;
import com.pelnetor.car.manager.CarNoHeadManager;
import com.pelnetor.car.manager.CookieManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.PlaceSelectActivity;
import com.pelnetor.car.view.PickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the violation and rescue tests: home tabs, place picker, plate prefix popup, list rows, server calls. */
public final class ViolationScreens {

    private ViolationScreens() {
    }

    public static MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(index == 1 ? R.id.main_tab_violation : R.id.main_tab_rescue).performClick();
        return main;
    }

    public static Fragment tab(FragmentActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return f.getChildFragmentManager().findFragmentByTag("car.tab." + index);
            }
        }
        return null;
    }

    /** The child the violation tab shows (the query form or the summary). */
    public static Fragment child(FragmentActivity a) {
        Fragment tab = tab(a, 1);
        return tab == null ? null : tab.getChildFragmentManager().findFragmentById(R.id.traffic_offence_root);
    }

    public static void type(View root, int itemId, String text) {
        ((TextView) root.findViewById(itemId).findViewById(R.id.base_list_item_desc_tv)).setText(text);
    }

    /** Runs the place picker the row opened: taps the province, then the city, and hands back its result. */
    public static void pickPlace(final FragmentActivity from, String province, String city) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        final PlaceSelectActivity place = Robolectric.buildActivity(PlaceSelectActivity.class, started).setup().get();
        tapRow(place, province);
        if (!place.isFinishing()) {
            tapRow(place, city);
        }
        waitUntil(place::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
    }

    private static void tapRow(final FragmentActivity a, final String name) throws Exception {
        waitUntil(() -> lastList(a) != null && rowOf(lastList(a), name) >= 0);
        tapRow(lastList(a), name);
    }

    /** Waits for a row showing the text, then taps it. */
    public static void tapRow(final ListView list, final String text) throws Exception {
        waitUntil(() -> rowOf(list, text) >= 0);
        int i = rowOf(list, text);
        list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
    }

    /** Lays the list out on a phone screen; the index of the first shown row with the text, or -1. */
    public static int rowOf(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static ListView lastList(FragmentActivity a) {
        ListView found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && f.getView().findViewById(R.id.refresh_list) != null) {
                found = (ListView) f.getView().findViewById(R.id.refresh_list);
            }
        }
        return found;
    }

    /** Opens the prefix popup from the plate row, taps the given prefix in the picker and taps finish. */
    public static void pickHead(View plateRow, String head) {
        plateRow.findViewById(R.id.car_number_input_head_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerView picker = (PickerView) popup.getContentView().findViewById(R.id.head_popup_picker);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        String shown = ((TextView) plateRow.findViewById(R.id.car_number_input_head_tv)).getText().toString();
        int steps = CarNoHeadManager.asList().indexOf(head)
                - CarNoHeadManager.asList().indexOf(shown);
        float row = 40 * picker.getResources().getDisplayMetrics().density;
        float y = picker.getHeight() / 2f + steps * row;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        popup.getContentView().findViewById(R.id.head_popup_finish_bt).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Calls the server in the signed-in user's session (form or multipart body) and returns its "data". */
    public static JSONObject api(String path, String form, byte[] multipart) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", CookieManager.getString());
        c.setDoOutput(true);
        if (multipart != null) {
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
        }
        c.getOutputStream().write(multipart != null ? multipart : form.getBytes("UTF-8"));
        if (c.getResponseCode() / 100 == 3) {
            return null;
        }
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return JSON.parseObject(in.next()).getJSONObject("data");
    }

    /** Queries a car's violations at the server, as the form does; returns the car id. */
    public static String query(String plate) throws Exception {
        return api("/api/violation/query", "province=" + URLEncoder.encode("浙江", "UTF-8") + "&city=" + URLEncoder.encode("杭州", "UTF-8")
                + "&car_code=V1&car_engine=E1&car_number=" + URLEncoder.encode(plate, "UTF-8"), null).getString("car_id");
    }

    /** Uploads both licence images and attaches them to the car. */
    public static void attachLicences(String carId) throws Exception {
        String part = "--B\r\nContent-Disposition: form-data; name=\"%d\"; filename=\"%d.jpg\"\r\n\r\nimg\r\n";
        byte[] body = (String.format(part, 0, 0) + String.format(part, 1, 1) + "--B--\r\n").getBytes("UTF-8");
        JSONArray names = api("/api/user/violation/file/upload", null, body).getJSONArray("names");
        api("/api/user/car/update_license_img", "id=" + carId + "&driving_license_img=" + names.getString(0)
                + "&vehicle_license_img=" + names.getString(1), null);
    }

    /** Finds the shown view whose text is exactly this (a button, a bar item) and clicks it. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + ": " + texts(root));
        }
        click(v);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one click per frame). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
