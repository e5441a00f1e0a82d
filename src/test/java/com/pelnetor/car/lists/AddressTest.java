/*
 * Drives the address screens end to end in Robolectric, against a test server that is started once
 * for the class. The main test signs in and goes from home through the profile to the add form,
 * where it checks each required field's toast in turn. It then adds a second address from the
 * list, edits one, swipes one open to delete it, and starts the list in selection mode to read
 * back the picked address. A second test builds one list row directly from an address that has no
 * district. The car test also uses pickPlace, with findPlaceRow, because its form labels the place
 * row differently.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.view.AddressListItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: added from the profile, listed, edited, swiped open and deleted, picked. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so every test here shares the one server.
        server();
    }

    @Test
    public void addEditDeleteAndPick() throws Exception {
        TestSupport.signIn("13908000001", "abc123456");
        Activity home = home(3);
        click(home, R.id.account_user_container);
        Activity profile = next(home);
        item(profile, "收货地址").performClick();
        Activity add = next(profile);

        // Confirm reports only the first empty field, in the order name, phone, place, then
        // detail; each field that is filled moves the toast on to the next.
        tap(add, "确认");
        waitToast("请输入姓名");
        type(item(add, "姓名").getDescTv(), "张三");
        tap(add, "确认");
        waitToast("请输入手机号");
        type(item(add, "手机号").getDescTv(), "13800000001");
        tap(add, "确认");
        waitToast("请选择省、市、区");
        pickPlace(add, "广东", "广州", "天河区");
        // The place row joins the three picked names with no separator.
        assertEquals("广东广州天河区", item(add, "省、市、区").getDescTv().getText().toString());
        tap(add, "确认");
        waitToast("请输入详细地址");
        type(item(add, "详细地址").getDescTv(), "体育西路1号");
        // A seven-digit phone is rejected only once every field is filled; putting back the full
        // number lets the add succeed.
        type(item(add, "手机号").getDescTv(), "1380000");
        tap(add, "确认");
        waitToast("请输入正确的手机号码");
        type(item(add, "手机号").getDescTv(), "13800000001");
        tap(add, "确认");
        waitToast("添加成功");
        close(add, profile);

        // Back on the profile, its address row shows the saved address as its place followed by
        // its detail.
        waitFor(profile, "广东广州天河区体育西路1号");
        item(profile, "收货地址").performClick();
        Activity list = next(profile);
        waitFor(list, "体育西路1号");
        tap(list, "添加地址信息");
        add = next(list);
        type(item(add, "姓名").getDescTv(), "李四");
        type(item(add, "手机号").getDescTv(), "13800000002");
        pickPlace(add, "北京", null, "海淀区");
        type(item(add, "详细地址").getDescTv(), "中关村2号");
        ((CheckBox) add.findViewById(R.id.add_address_cb)).setChecked(true);
        tap(add, "确认");
        waitToast("添加成功");
        close(add, list);
        waitFor(list, "中关村2号");
        // Adding the second address keeps the first one in the list.
        assertTrue(shown(list).contains("体育西路1号"));

        // edit the first address: the place stays, the name changes
        tapRow(list(list), "体育西路1号");
        Activity edit = next(list);
        assertTrue(shown(edit), shown(edit).contains("编辑地址"));
        type(item(edit, "姓名").getDescTv(), "张三丰");
        tap(edit, "确认");
        waitToast("修改成功");
        close(edit, list);
        waitFor(list, "张三丰");

        // swipe the row open: a tap then does nothing; its delete button removes it
        View row = row(list(list), "张三丰");
        swipeLeft(row);
        // Empties the queue of started activities, so the peek below sees only what the tap after
        // the swipe starts.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // drop what was started before
        }
        tapRow(list(list), "张三丰");
        // Null means that tapping a swiped-open row started no edit screen.
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
        // The row view kept from before the swipe holds the delete button.
        row.findViewById(R.id.address_swipe_delete_bt).performClick();
        waitToast("删除成功");
        waitUntilGone(list, "张三丰");
        assertTrue(shown(list).contains("中关村2号"));

        // selection mode returns the tapped address
        Activity pick = start(AddressListActivity.class,
                new Intent(list, AddressListActivity.class).putExtra("car.key.FOR_SELECTION", true));
        waitFor(pick, "中关村2号");
        tapRow(list(pick), "中关村2号");
        // In selection mode a row tap finishes the list and puts the address in the result intent.
        assertTrue(pick.isFinishing());
        AddressItemInfo picked = (AddressItemInfo) shadowOf(pick).getResultIntent().getSerializableExtra("car.key.SELECTION_RESULT");
        // The picked row is the second address, whose city level was skipped when its place was
        // chosen.
        assertEquals("李四", picked.getName());
        assertEquals("北京", picked.getProvince());
        assertEquals("海淀区", picked.getDistrict());
    }

    @Test
    public void addressWithoutDistrictShowsTheRestOfItsPlace() {
        AddressListItemView row = new AddressListItemView(RuntimeEnvironment.getApplication());
        AddressItemInfo address = new AddressItemInfo();
        address.setProvince("广东");
        address.setCity("广州");
        address.setAddress("体育西路1号");
        row.setData(address);
        // With no district set, the row still runs province, city and detail address together
        // without gaps.
        assertTrue(TestSupport.texts(row), TestSupport.texts(row).contains("广东广州体育西路1号"));
    }

    /** Picks a place on PlaceSelectActivity; a null level is skipped by the screen. */
    static void pickPlace(Activity caller, String... names) throws Exception {
        View row = findPlaceRow(caller);
        row.performClick();
        Activity place = next(caller);
        // Names are tapped level by level, and each one only after it appears on the place screen.
        for (String name : names) {
            if (name != null) {
                waitFor(place, name);
                tapRow(list(place), name);
            }
        }
        close(place, caller);
    }

    private static View findPlaceRow(Activity caller) {
        // item fails with an AssertionError when no row has the label, so each label is tried in
        // turn, the address form's first and then the car form's; the first one found wins.
        for (String t : new String[]{"省、市、区", "* 地点"}) {
            try {
                return item(caller, t);
            } catch (AssertionError e) {
                // the other form
            }
        }
        throw new AssertionError("no place row in " + shown(caller));
    }

    static void swipeLeft(View row) throws Exception {
        // Presses 10 px inside the right edge at mid-height, moves 60 px and then 300 px left in
        // 20 ms steps, and lifts at that point.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        TestSupport.waitUntil(() -> true);
    }

    static void waitUntilGone(Activity a, String text) throws Exception {
        // Polls until the screen's text no longer contains the given text.
        TestSupport.waitUntil(() -> !shown(a).contains(text));
    }
}
