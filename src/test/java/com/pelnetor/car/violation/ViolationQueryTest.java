/*
 * Drives the add-car query form on the violation tab: place picker, plate head and number, engine
 * and VIN fields, and the search button's checks. It also covers the login asked for when logged
 * out and the plate prefix taken from the device location. Tests set the amap.location property to
 * the place the form is expected to locate, and tearDown clears it and logs out. Robolectric
 * records permission requests without answering them, so grant grants the asked permissions and
 * calls onRequestPermissionsResult itself. The search either opens the records screen or, for a
 * car with no records, switches the tab to that car's summary.
 */
package com.pelnetor.car.violation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.fragment.violation.ViolationHomeAddCarFragment;
import com.pelnetor.car.fragment.violation.ViolationHomeHasRecordsFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.ViolationRecordsActivity;
import com.pelnetor.car.view.RichEditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.violation.ViolationScreens.child;
import static com.pelnetor.car.violation.ViolationScreens.click;
import static com.pelnetor.car.violation.ViolationScreens.openTab;
import static com.pelnetor.car.violation.ViolationScreens.pickHead;
import static com.pelnetor.car.violation.ViolationScreens.pickPlace;
import static com.pelnetor.car.violation.ViolationScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The query form on the violation tab: place, plate, engine and VIN, the login it asks for, the search. */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
        UserManager.logout();
    }

    @Test
    public void loggedOutSearchLogsInThenOpensTheRecords() throws Exception {
        // Signs in and then logs out, so the account exists but the search starts logged out.
        String mobile = TestSupport.signIn("13910100001", "pass1234");
        UserManager.logout();
        final MainActivity main = openTab(1);
        waitUntil(() -> child(main) instanceof ViolationHomeAddCarFragment);
        View form = child(main).getView();

        click(form.findViewById(R.id.traffic_offence_location_item));
        // The picked place shows as province and city joined by a full-width comma.
        pickPlace(main, "广东", "深圳");
        assertTrue(texts(form).contains("广东，深圳"));
        // Head "粤" plus number "B12345" gives the plate the records intent must carry.
        pickHead(form.findViewById(R.id.traffic_offence_car_number_item), "粤");
        ((TextView) form.findViewById(R.id.car_number_input_number_et)).setText("B12345");
        type(form, R.id.traffic_offence_car_engine_id_item, "E123456");
        type(form, R.id.traffic_offence_car_id_item, "VIN888888");
        click(form.findViewById(R.id.traffic_offence_car_search_btn));

        // Logged out: the login popup comes first; after the login the search runs.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container) instanceof LoginFragment);
        // The login fragment sits in the single fragment container over the form, so its fields
        // are reached through its view.
        View login = main.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container).getView();
        ((RichEditText) login.findViewById(R.id.login_mobile_et)).getEditText().setText(mobile);
        ((RichEditText) login.findViewById(R.id.login_pw_et)).getEditText().setText("pass1234");
        click(login.findViewById(R.id.login_submit_bt));
        final ShadowActivity shadow = shadowOf(main);
        // peek leaves the intent in place, so getNextStartedActivity returns the same one next.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent records = shadow.getNextStartedActivity();
        assertEquals(ViolationRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The plate is passed as head and number joined with no space.
        assertEquals("粤B12345", records.getStringExtra("car.key.NUMBER"));
        // The home behind it now shows the summary of this car.
        waitUntil(() -> child(main) instanceof ViolationHomeHasRecordsFragment
                && texts(child(main).getView()).contains("粤B12345"));
    }

    @Test
    public void checksAndANoRecordsCarShowTheSummary() throws Exception {
        TestSupport.signIn("13910100002", "pass1234");
        final MainActivity main = openTab(1);
        waitUntil(() -> child(main) instanceof ViolationHomeAddCarFragment);
        View form = child(main).getView();
        View search = form.findViewById(R.id.traffic_offence_car_search_btn);

        // The search checks run in the order place, plate number, engine number, VIN, each
        // reported by toast.
        click(search);
        assertEquals("请选择地点", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.traffic_offence_location_item));
        pickPlace(main, "北京", "北京");
        click(search);
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.car_number_input_number_et)).setText("a12345");
        click(search);
        assertEquals("请输入发动机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.traffic_offence_car_engine_id_item, "E1");
        click(search);
        assertEquals("请输入车辆识别代号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.traffic_offence_car_id_item, "V1");
        click(search);

        // 京A12345 has no records: no records screen, the home switches to its summary.
        waitUntil(() -> child(main) instanceof ViolationHomeHasRecordsFragment);
        String shown = texts(child(main).getView());
        assertTrue(shown, shown.contains("京A12345") && shown.contains("0"));
        // Drains every started activity. Intents without a component pass, and none may open the
        // records screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("ViolationRecordsActivity"));
        }
    }

    @Test
    public void locatedPrefixAfterGrantYieldsToAPickedOne() throws Exception {
        // Set before the tab opens, because the form asks to locate when it is created.
        System.setProperty("amap.location", "浙江省/杭州市");
        final MainActivity main = openTab(1);
        waitUntil(() -> child(main) instanceof ViolationHomeAddCarFragment);
        View plate = child(main).getView().findViewById(R.id.traffic_offence_car_number_item);
        // Opening the form asks for location permission; the request is kept so it can be granted
        // by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(asked != null);

        // Granted: the form locates and takes the prefix of the place.
        grant(main, asked);
        // Idling lets the location result reach the form, which sets the head from the province.
        ShadowLooper.idleMainLooper();
        assertEquals("浙", ((TextView) plate.findViewById(R.id.car_number_input_head_tv)).getText().toString());

        // Asked again on a later form: a fix that comes after the user picked a prefix leaves the pick.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked.requestedPermissions);
        final MainActivity again = openTab(1);
        waitUntil(() -> child(again) instanceof ViolationHomeAddCarFragment);
        View plate2 = child(again).getView().findViewById(R.id.traffic_offence_car_number_item);
        grant(again, shadowOf(again).getLastRequestedPermission());
        // The pick happens after the grant but before the looper runs, so the location result
        // arrives after the user's choice.
        pickHead(plate2, "沪");
        ShadowLooper.idleMainLooper();
        assertEquals("沪", ((TextView) plate2.findViewById(R.id.car_number_input_head_tv)).getText().toString());
    }

    @Test
    public void aFormsViewThatGoesTakesItsPendingFixAlong() throws Exception {
        System.setProperty("amap.location", "浙江省/杭州市");
        // Granted up front, so the form locates without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final MainActivity main = openTab(1);
        waitUntil(() -> child(main) instanceof ViolationHomeAddCarFragment);
        Fragment form = child(main);
        // The view is made anew (locating again) and goes before its fix comes; the next view locates.
        form.getFragmentManager().beginTransaction().detach(form).commitNow();
        form.getFragmentManager().beginTransaction().attach(form).commitNow();
        form.getFragmentManager().beginTransaction().detach(form).commitNow();
        ShadowLooper.idleMainLooper();
        form.getFragmentManager().beginTransaction().attach(form).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("浙", ((TextView) form.getView().findViewById(R.id.car_number_input_head_tv)).getText().toString());
    }

    /**
     * The result array holds two GRANTED entries, which matches a request for the two location
     * permissions.
     */
    private static void grant(MainActivity main, ShadowActivity.PermissionsRequest asked) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }
}
