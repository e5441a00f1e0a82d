/*
 * Tests the user's car list and the add-car form, which adds a car through a violation query. The
 * account's own list starts empty and has no add row; the same list started as selectable offers
 * one. The form checks place, plate, engine number and VIN in that order. A plate without records
 * sends the user to the home's violation tab, and a plate with records opens its records screen.
 * Both cars then appear in the list, where a tap returns the car.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.ImagePopupFragment;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.ui.ViolationRecordsActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.view.CarNumInputItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Random;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars: the list, adding a car by its violation query, picking a car. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void addCarsByQueryThenPickOne() throws Exception {
        TestSupport.signIn("13908000002", "abc123456");
        Activity account = home(3);
        click(account, R.id.account_enter_car);
        Activity mine = next(account);
        waitFor(mine, "没有车辆");
        // Opened from the account, the list shows no add row; only the selectable list below has
        // one.
        assertFalse(shown(mine).contains("添加新车"));

        // the violation home's "其它车辆" opens the list for a pick
        Activity pick = start(MyCarsActivity.class, IntentFactory.createSelectableIntent(mine, MyCarsActivity.class, true));
        waitFor(pick, "添加新车");
        // Two plates are chosen so that one has no records and the other has.
        String clean = plate("粤", false), withRecords = plate("京", true);

        tap(pick, "添加新车");
        Activity add = next(pick);
        assertTrue(shown(add).contains("添加新车"));
        tap(add, "查询");
        // Query names the first missing input: place, plate, engine number, then VIN.
        waitToast("请选择地点");
        AddressTest.pickPlace(add, "广东", "深圳");
        // With no district picked, the place row joins province and city.
        assertEquals("广东深圳", item(add, "* 地点").getDescTv().getText().toString());
        tap(add, "查询");
        waitToast("请输入车牌号码");

        // the plate prefix comes from the picker popup
        add.findViewById(R.id.car_number_input_head_tv).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The drag must land on the prefix that the clean plate starts with, because only the rest
        // of that plate is typed next.
        dragPicker(popup.getContentView().findViewById(R.id.head_popup_picker), 25);
        popup.getContentView().findViewById(R.id.head_popup_finish_bt).performClick();
        CarNumInputItem number = (CarNumInputItem) item(add, "* 车牌号码");
        assertEquals("粤", number.getHead());
        number.setCarNumber(clean.substring(1));
        tap(add, "查询");
        waitToast("请输入发动机号码");
        type(item(add, "* 发动机号码").getDescTv(), "E123456");
        tap(add, "查询");
        waitToast("请输入车辆识别代号");

        // "?" shows the sample image
        item(add, "* 车辆识别代号").findViewById(R.id.base_list_item_right_icon).performClick();
        TestSupport.waitUntil(() -> true);
        // The question icon pushes the image fragment onto the support manager; back pops it
        // again.
        assertTrue(top(add) instanceof ImagePopupFragment);
        back(add);
        assertFalse(top(add) instanceof ImagePopupFragment);

        type(item(add, "* 车辆识别代号").getDescTv(), "VIN0001");
        tap(add, "查询");
        // no records: back to the violation tab
        TestSupport.waitUntil(add::isFinishing);
        Intent home = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("car.key.TAB", 0));
        close(add, pick);
        // List rows show the plate as its prefix, a space, then the rest.
        waitFor(pick, "粤 " + clean.substring(1));

        // a car with records opens them
        tap(pick, "添加新车");
        Activity add2 = next(pick);
        AddressTest.pickPlace(add2, "北京");
        ((CarNumInputItem) item(add2, "* 车牌号码")).setCarNumber(withRecords.substring(1).toLowerCase());
        type(item(add2, "* 发动机号码").getDescTv(), "E654321");
        type(item(add2, "* 车辆识别代号").getDescTv(), "VIN0002");
        tap(add2, "查询");
        TestSupport.waitUntil(() -> shadowOf(add2).peekNextStartedActivity() != null);
        Intent records = shadowOf(add2).getNextStartedActivity();
        assertEquals(ViolationRecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(withRecords, records.getStringExtra("car.key.NUMBER"));
        // The records screen was started instead of the form finishing, so the form is finished
        // here before returning to the list.
        add2.finish();
        close(add2, pick);
        waitFor(pick, "京 " + withRecords.substring(1));

        tapRow(list(pick), "京 " + withRecords.substring(1));
        // A tap in the selectable list finishes it with the car as its result.
        assertTrue(pick.isFinishing());
        CarItemInfo car = (CarItemInfo) shadowOf(pick).getResultIntent().getSerializableExtra("car.key.SELECTION_RESULT");
        assertEquals(withRecords, car.getCarNumber());
    }

    /** A plate for which the server has violation records, or none. */
    private static String plate(String head, boolean records) {
        // Tries head plus B10000 and upward. A Random seeded with the plate's hash gives the same
        // draw for the same plate every time. A draw of 1 to 3 counts as having records and 0 as
        // clean, so with records true the first plate whose draw is non-zero is returned.
        for (int i = 10000; ; i++) {
            String p = head + "B" + i;
            if ((new Random(p.hashCode()).nextInt(4) > 0) == records) {
                return p;
            }
        }
    }

    static Fragment top(Activity a) {
        List<Fragment> fs = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        // Returns the last fragment in the manager's list, or null when the list is empty.
        return fs.isEmpty() ? null : fs.get(fs.size() - 1);
    }

    static void dragPicker(android.view.View picker, int rows) throws Exception {
        // One picker row is taken as 40 dp. At density 1.0 that is 40 px, so 25 rows drag from y
        // 100 up to y -900.
        float h = 40 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 100 - rows * h, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 100 - rows * h, 0));
    }
}
