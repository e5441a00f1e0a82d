/*
 * Drives the violation records screen end to end under Robolectric against the test server. Each
 * test signs in its own user, creates the car's violations at the server with query(), and goes
 * from the violation tab's summary into ViolationRecordsActivity through openRecords. It then
 * checks the list, the selection footer and the dialogs. The first test follows payable rows into
 * the pay popup, through the licence upload round trip, to the web gateway and an order the server
 * can look up. The second prepares a paid record directly at the server, checks the refusals, and
 * then checks the empty state of a car with no violations.
 */
package com.pelnetor.car.violation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.ViolationPayFragment;
import com.pelnetor.car.fragment.violation.ViolationHomeHasRecordsFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.violation.ViolationRecordInfo;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.UploadCertActivity;
import com.pelnetor.car.ui.ViolationRecordsActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.utils.MoneyUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.violation.ViolationScreens.api;
import static com.pelnetor.car.violation.ViolationScreens.attachLicences;
import static com.pelnetor.car.violation.ViolationScreens.child;
import static com.pelnetor.car.violation.ViolationScreens.click;
import static com.pelnetor.car.violation.ViolationScreens.openTab;
import static com.pelnetor.car.violation.ViolationScreens.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car's violation records: picking the payable ones, their count and sum, and the fines' pay popup. */
@RunWith(RobolectricTestRunner.class)
public class ViolationRecordsTest {

    /**
     * Touches TestSupport.server() once before any test; api() later reads its base URL from the
     * same call.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    /**
     * Each test signs in a different user, so the session is dropped after every test and the next
     * signIn starts from no user.
     */
    @After
    public void tearDown() {
        UserManager.logout();
    }

    /** From the summary's "查看违章并代缴" to the records of the car. */
    private static ViolationRecordsActivity openRecords(String plate) throws Exception {
        final MainActivity main = openTab(1);
        // The summary fragment replaces the query form only after the server answers, so this
        // waits until it exists and shows this car's plate before tapping its button.
        waitUntil(() -> child(main) instanceof ViolationHomeHasRecordsFragment && texts(child(main).getView()).contains(plate));
        click(child(main).getView().findViewById(R.id.violation_submit_bt));
        // The button starts the records screen with an intent instead of opening it directly, so
        // the intent is taken from the main activity and replayed below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ViolationRecordsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the records activity whatever extras the summary
        // put in it.
        ViolationRecordsActivity records = Robolectric.buildActivity(ViolationRecordsActivity.class, intent).setup().get();
        final ListView list = list(records);
        // Either rows arrive or the empty state's "恭喜" text appears, so one helper serves both the
        // cars with records and the car without any.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                || texts(records.getWindow().getDecorView()).contains("恭喜"));
        // Without a measure and layout the ListView has no child views, so getChildAt in tap would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return records;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.refresh_list);
    }

    private static ViolationRecordInfo record(ListView list, int i) {
        return (ViolationRecordInfo) list.getAdapter().getItem(i);
    }

    /**
     * Passes i as both the position and the id. This relies on the fresh layout starting at the
     * first row, so child index i is also adapter position i.
     */
    private static void tap(ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
    }

    @Test
    public void payableRecordsGoToThePayPopupWhichAsksForLicencesAndRetries() throws Exception {
        TestSupport.signIn("13910100021", "pass1234");
        String carId = query("粤B12345");
        ViolationRecordsActivity records = openRecords("粤B12345");
        View screen = records.getWindow().getDecorView();
        ListView list = list(records);
        // The server's data gives this plate three records, and the loop below depends on that
        // count.
        assertEquals(3, list.getAdapter().getCount());

        click(screen.findViewById(R.id.offence_record_submit_bt));
        // Submitting with nothing selected only shows the toast and opens nothing.
        assertEquals("请选择至少一条违章", ShadowToast.getTextOfLatestToast());

        // Select all checks the payable rows only; the bottom counts them and sums their fines.
        click(screen.findViewById(R.id.offence_record_checkbox));
        // The expected sum and count come from the rows' own amounts, so the footer check follows
        // whatever fines the server returns. For example, two payable rows with fines of 100 and
        // 50 give n = 2 and sum = 150, formatted by MoneyUtils as the app formats it.
        double sum = 0;
        int n = 0;
        for (int i = 0; i < 3; i++) {
            // A row is checked exactly when its record can be processed, so select-all skips the
            // rows that cannot be paid.
            assertEquals(record(list, i).canProcess(), list.isItemChecked(i));
            if (record(list, i).canProcess()) {
                sum += record(list, i).getAmount();
                n++;
            }
        }
        assertEquals(2, n);
        assertTrue(texts(screen), texts(screen).contains("已选2条，罚款合计" + MoneyUtils.formatPlainMoney(sum) + "元"));

        click(screen.findViewById(R.id.offence_record_submit_bt));
        // The pay fragment may be attached before its content is filled in, so the wait also
        // requires its "网银支付" text.
        waitUntil(() -> records.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container) instanceof ViolationPayFragment
                && texts(screen).contains("网银支付"));
        // texts() joins separate views with " | ", so the label and the count here come from two
        // different views.
        assertTrue(texts(screen), texts(screen).contains("选择违章： | 2条"));

        // The server wants both licence images first: the upload screen opens, and after it the buy is retried.
        click(screen.findViewById(R.id.pay_popup_submit_bt));
        // The server refuses the buy until both licence images are attached. The app reacts with
        // this toast and the upload screen.
        waitUntil(() -> "需要上传证件".equals(ShadowToast.getTextOfLatestToast()));
        Intent upload = shadowOf(records).getNextStartedActivity();
        assertEquals(UploadCertActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen is told which car to attach images to through the "car.key.ID" extra.
        assertEquals(carId, upload.getStringExtra("car.key.ID"));
        // Attaches the images at the server instead of driving UploadCertActivity, then hands
        // RESULT_OK back as if that screen had finished.
        attachLicences(carId);
        shadowOf(records).receiveResult(upload, Activity.RESULT_OK, new Intent());
        // The retried buy runs asynchronously, so this waits for the next started activity before
        // reading it.
        waitUntil(() -> shadowOf(records).peekNextStartedActivity() != null);
        Intent pay = shadowOf(records).getNextStartedActivity();
        assertEquals(WebGatewayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("car.key.OBJECT_TYPE", 0));
        // A non-empty "data" for the returned order id shows that the retried buy created a real
        // order at the server.
        assertFalse(api("/api/user/violation/order/detail", "id=" + pay.getStringExtra("car.key.ORDER_ID"), null).isEmpty());
    }

    @Test
    public void paidAndUnprocessableRowsAreRefusedAndANoRecordsCarShowsTheEmptyState() throws Exception {
        TestSupport.signIn("13910100022", "pass1234");
        String carId = query("京A88888");
        // Attaching the licences up front keeps the buy below from being refused for missing
        // images.
        attachLicences(carId);
        String payable = null;
        // Keeps the id of the last record whose can_process is 1.
        for (Object r : api("/api/violation/query/datalist", "car_id=" + carId, null).getJSONArray("records")) {
            if (((com.alibaba.fastjson.JSONObject) r).getIntValue("can_process") == 1) {
                payable = ((com.alibaba.fastjson.JSONObject) r).getString("id");
            }
        }
        // Buying and confirming this record directly at the server marks it paid before the screen
        // loads. Its can_process stays 1, which is why such a row gets the "already paid" message
        // below.
        String order = api("/api/violation/buy/post", "ids=" + payable + "&car_id=" + carId + "&recharge_type=2", null).getString("order_id");
        api("/user/recharge/pay/confirm", "order_id=" + order + "&object_type=2", null);

        ViolationRecordsActivity records = openRecords("京A88888");
        View screen = records.getWindow().getDecorView();
        ListView list = list(records);
        assertFalse(screen.findViewById(R.id.offence_record_submit_bt).isEnabled());
        // Tapping either row leaves it unchecked. The paid row (canProcess true) and the
        // unprocessable row each get their own refusal dialog.
        for (int i = 0; i < 2; i++) {
            tap(list, i);
            assertFalse(list.isItemChecked(i));
            assertEquals(record(list, i).canProcess() ? "该违章已经支付过，不能重复支付" : "该违章暂不支持代缴", dialogText());
        }
        // With no payable row left, select-all shows a dialog instead of checking anything, and
        // the footer stays at zero.
        click(screen.findViewById(R.id.offence_record_checkbox));
        assertEquals("暂无可代缴违章", dialogText());
        assertTrue(texts(screen).contains("已选0条"));

        // This plate has no violations, so openRecords returns through the empty-state branch of
        // its wait.
        query("京N12345");
        records = openRecords("京N12345");
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("恭喜您当前没有违章记录") && shown.contains("去加个油"));
    }

    /**
     * Reads the newest dialog's text and dismisses the dialog so it does not stay over the screen
     * for the next tap.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        String t = texts(d.getWindow().getDecorView());
        d.dismiss();
        // When the dialog starts with the "提示" title, the message is the second " | " piece;
        // otherwise it is the first. For example, "提示 | 该违章暂不支持代缴 | …" gives index 1.
        return t.split(" \\| ")[t.contains("提示 | ") ? 1 : 0];
    }
}
