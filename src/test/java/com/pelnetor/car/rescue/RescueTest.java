/*
 * Robolectric tests for the rescue packages served by the stub server: the grid on MainActivity's
 * rescue tab, RescueDetailActivity opened by package id, and buying a package through
 * AddCarActivity, CarBrandSelectActivity and the pay popup. Screens are driven with the click,
 * clickText, pickHead and tapRow helpers and read back as text with texts, while waitUntil polls
 * for server answers. One test removes the rescue goods from the stub server's catalog JSON by
 * reflection and puts them back in a finally block, because that catalog is shared by later tests.
 * Any user signed in during a test is logged out afterwards.
 */
package com.pelnetor.car.rescue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.RescuePayFragment;
import com.pelnetor.car.fragment.user.RegisterFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.AddCarActivity;
import com.pelnetor.car.ui.CarBrandSelectActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.RescueDetailActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.view.BaseListItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.server.StubServer;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.violation.ViolationScreens.api;
import static com.pelnetor.car.violation.ViolationScreens.click;
import static com.pelnetor.car.violation.ViolationScreens.clickText;
import static com.pelnetor.car.violation.ViolationScreens.pickHead;
import static com.pelnetor.car.violation.ViolationScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rescue tab: the package grid, a package's detail, and buying one for a car. */
@RunWith(RobolectricTestRunner.class)
public class RescueTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Logging out after every test stops a sign-in from one test from changing what a
        // logged-out check in another test sees.
        UserManager.logout();
    }

    /**
     * The grid is measured and laid out by hand at 1080 by 6000 pixels, tall enough for every row,
     * so that its adapter creates child views for texts to read.
     */
    private static GridView grid(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.rescue_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 6000);
        return grid;
    }

    /**
     * Returns the class name of the next started activity, or, for an intent without a component,
     * its action and data joined by a space, e.g. "android.intent.action.DIAL tel:400-800-1234";
     * null when nothing was started. Reading consumes the intent from the shadow's queue.
     */
    private static String started(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    /**
     * Builds the detail screen for one package id and returns once the top title has text, so
     * callers can read the loaded package straight away.
     */
    private static RescueDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent().putExtra("car.key.ID", id);
        final RescueDetailActivity detail = Robolectric.buildActivity(RescueDetailActivity.class, intent).setup().get();
        waitUntil(() -> !((TextView) detail.findViewById(R.id.rescue_detail_content_top_title_tv)).getText().toString().isEmpty());
        return detail;
    }

    @Test
    public void homeGridShowsPackagesAndOpensBannerAndDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_rescue));
        // The single-rescue item appearing in the grid shows that the server's packages have
        // arrived.
        waitUntil(() -> texts(grid(main)).contains("单次救援"));
        String shown = texts(grid(main));
        assertTrue(shown, shown.contains("基础救援套餐") && shown.contains("99") && shown.contains("拖车50公里内免费")
                && shown.contains("299") && shown.contains("时令价"));

        // A fresh measure and layout is taken before clicking, so the positions match the current
        // items.
        GridView grid = grid(main);
        // Position 0 is a banner that opens the web gateway, while position 3 is the package whose
        // ID extra is "2", so grid positions and package ids differ.
        grid.performItemClick(null, 0, 0);
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(WebGatewayActivity.class.getName(), banner.getComponent().getClassName());
        grid.performItemClick(null, 3, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RescueDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("car.key.ID"));
    }

    @Test
    public void homeWithoutGoodsOnAReloadShowsAnEmptyGrid() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main.findViewById(R.id.main_tab_rescue));
        waitUntil(() -> texts(grid(main)).contains("单次救援"));
        // Reflection reaches the stub server's private mApi and its mCatalog JSON, so the rescue
        // goods can be removed for this test alone.
        Field f = StubServer.class.getDeclaredField("mApi");
        f.setAccessible(true);
        Object api = f.get(TestSupport.server());
        Field cf = api.getClass().getDeclaredField("mCatalog");
        cf.setAccessible(true);
        JSONObject rescue = ((JSONObject) cf.get(api)).getJSONObject("rescue");
        Object goods = rescue.remove("goods");
        try {
            // Pausing and resuming is the reload under test; afterwards the grid must lose the
            // single-rescue item.
            c.pause().resume();
            waitUntil(() -> !texts(grid(main)).contains("单次救援"));
        } finally {
            // The goods are put back in finally even when the wait fails, because the catalog is
            // shared by later tests.
            rescue.put("goods", goods);
        }
    }

    @Test
    public void detailShowsThePackageAndItsButtonLogsInThenOpensTheFormOrDials() throws Exception {
        RescueDetailActivity detail = detail("1");
        View screen = detail.getWindow().getDecorView();
        String shown = texts(screen);
        assertTrue(shown, shown.contains("基础救援套餐（一年）") && shown.contains("99") && shown.contains("基础服务")
                && shown.contains("全年不限次数搭电、换胎、送油。") && shown.contains("特色服务") && shown.contains("立即购买"));
        // The product description link opens the web gateway; started also consumes that intent,
        // so the later null check sees nothing left over.
        clickText(screen, "产品说明");
        assertEquals(WebGatewayActivity.class.getName(), started(detail));

        // Logged out, the button asks to sign up first and opens nothing.
        click(detail.findViewById(R.id.rescue_detail_bottom_submit_bt));
        // While logged out, the submit button shows a RegisterFragment in the single fragment
        // container and starts no activity.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container) instanceof RegisterFragment);
        assertEquals(null, started(detail));
        TestSupport.signIn("13910100031", "pass1234");
        // After signing in, the same button starts AddCarActivity flagged for rescue use.
        click(detail.findViewById(R.id.rescue_detail_bottom_submit_bt));
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("car.key.USER_FOR_RESCUE", false));

        // A package without a price shows "时令价" and its button dials the rescue line.
        RescueDetailActivity call = detail("3");
        shown = texts(call.getWindow().getDecorView());
        assertTrue(shown, shown.contains("时令价") && shown.contains("电话咨询"));
        click(call.findViewById(R.id.rescue_detail_bottom_submit_bt));
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", started(call));
    }

    @Test
    public void carFormChecksItsFieldsThenThePayPopupBuysThePackage() throws Exception {
        TestSupport.signIn("13910100032", "pass1234");
        RescueDetailActivity detail = detail("2");
        click(detail.findViewById(R.id.rescue_detail_bottom_submit_bt));
        // The form is built from the exact intent the detail screen started, so its extras, such
        // as the rescue flag, carry over.
        final AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View screen = form.getWindow().getDecorView();
        // checks holds the toast for each empty field in the order the form reports them; values
        // fills rows 0 to 4, and the sixth row, brand and series, is filled from the picker after
        // the loop.
        String[] checks = {"请输入车牌号码", "请输入发动机号码", "请输入车辆识别代号", "请输入车主姓名", "请输入联系方式", "请选择品牌车系"};
        String[] values = {"B54321", "E778899", "LSV123456789", "张三", "13910100032"};
        // Each round submits, expects the toast naming the first field still empty, then fills
        // that field; on the last round i is 5, equal to values.length, so nothing is filled.
        for (int i = 0; i < checks.length; i++) {
            clickText(screen, "提交");
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            // The plate row takes a province head picked from row 0 plus the typed number, which
            // together give 粤B54321.
            if (i == 0) {
                View plate = screen.findViewById(R.id.car_number_input_number_et);
                pickHead(formRowView(screen, 0), "粤");
                ((TextView) plate).setText(values[0]);
            } else if (i < values.length) {
                formRow(screen, i).setText(values[i]);
            }
        }

        // Brand and series come from the brand picker.
        click(formRowView(screen, 5));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(CarBrandSelectActivity.class.getName(), pick.getComponent().getClassName());
        final CarBrandSelectActivity brands = Robolectric.buildActivity(CarBrandSelectActivity.class, pick).setup().get();
        tapRow((ListView) brands.findViewById(R.id.refresh_list), "宝马");
        tapRow((ListView) brands.findViewById(R.id.car_brand_select_serial_list), "X3");
        // Picking a series finishes the picker with a result, which is handed to the form through
        // receiveResult because there is no real activity stack.
        assertTrue(brands.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertTrue(texts(screen), texts(screen).contains("宝马 X3"));

        clickText(screen, "提交");
        waitUntil(() -> form.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container) instanceof RescuePayFragment
                && texts(screen).contains("网银支付"));
        String shown = texts(screen);
        // The popup shows the plate joined with its province, package 2's name, and its price with
        // two decimals.
        assertTrue(shown, shown.contains("粤B54321") && shown.contains("尊享救援套餐（一年）") && shown.contains("299.00元"));
        click(screen.findViewById(R.id.pay_popup_submit_bt));
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(WebGatewayActivity.class.getName(), pay.getComponent().getClassName());
        // The order is then fetched from the stub API by the ORDER_ID extra, to check that the
        // plate was saved with it.
        assertEquals(1, pay.getIntExtra("car.key.OBJECT_TYPE", 0));
        JSONObject order = api("/api/user/rescue/order/detail", "id=" + pay.getStringExtra("car.key.ORDER_ID"), null);
        assertEquals("粤B54321", order.getString("car_number"));
    }

    /** The desc field of the form's row at this index (0 is the plate). */
    private static TextView formRow(View screen, int index) {
        // For rows 1 to 4 the desc field is the view that values are typed into.
        return formRowView(screen, index).getDescTv();
    }

    /**
     * Counts only the BaseListItem children of the form container, skipping other views, and
     * returns the child whose count matches index; e.g. with a divider between the first two rows,
     * index 1 is still the second BaseListItem.
     */
    private static BaseListItem formRowView(View screen, int index) {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.base_form_container);
        int n = -1;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Because && short-circuits, ++n runs only for BaseListItem children, so n counts
            // rows, not views.
            if (container.getChildAt(i) instanceof BaseListItem && ++n == index) {
                return (BaseListItem) container.getChildAt(i);
            }
        }
        // An index past the last row fails the test with an AssertionError instead of returning
        // null.
        throw new AssertionError("no row " + index);
    }
}
