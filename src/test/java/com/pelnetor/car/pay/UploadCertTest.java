/*
 * Follows a violation payment that is turned back for missing car certificates into the
 * certificate upload screen. The test supplies the driving licence as a camera shot and the
 * vehicle licence as a gallery pick, then checks that the server kept both and that the payment is
 * retried to the web gateway. A content provider registered under the media store authority plays
 * both roles the screen needs. It records the path handed to its call method, where the test then
 * writes the camera picture, and it answers every query with the path set for a pick. Two more
 * tests upload a large non-image file unchanged and check that a denied permission or a missing
 * car closes the screen. Native graphics mode makes bitmaps really compress and decode.
 */
package com.pelnetor.car.pay;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.UploadCertDescPopupFragment;
import com.pelnetor.car.fragment.ViolationPayFragment;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.UploadCertActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.IntentFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.pay.PaySupport.api;
import static com.pelnetor.car.pay.PaySupport.click;
import static com.pelnetor.car.pay.PaySupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload the two certificates of a car (one shot, one picked from the gallery) when a violation payment asks for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadCertTest {

    /** The system's media store: scans the camera's file and answers a picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * These fields are static so the test can set and read them without holding the instance
         * Robolectric creates. They persist between tests, so each pick sets sPath first.
         */
        static String sPath;
        static String sScanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the argument as the path the test later writes the camera picture to. The
            // returned stream URI is fixed whatever the argument.
            sScanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{sPath});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Answers the same type for every URI, including the PDF picked in the large-file
            // test.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    /**
     * Writes a real 400 by 300 image at quality 90, and the format chosen decides the file
     * extension the server keeps in the main test. Parent folders are created first because the
     * camera's path may not exist yet.
     */
    private static void picture(File file, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
    }

    /**
     * Pops started intents until one has the given action. Any passed over are lost, and null
     * comes back once the queue runs out.
     */
    private static Intent started(Activity a, String action) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && !action.equals(i.getAction()));
        return i;
    }

    private static String carId(String mobile) throws Exception {
        TestSupport.signIn(mobile, "abc12345");
        // Builds the plate from the mobile's last five digits: for 13900090043, substring(6) gives
        // 90043, so each user gets its own car.
        return api("/api/violation/query", "car_number=%E4%BA%ACA" + mobile.substring(6)).getJSONObject("data").getString("car_id");
    }

    @Test
    public void violationPaymentAsksForCertificatesThenRetries() throws Exception {
        TestSupport.signIn("13900090041", "abc12345");
        JSONObject query = api("/api/violation/query", "car_number=%E4%BA%ACA90041").getJSONObject("data");
        String carId = query.getString("car_id");
        List<String> ids = new ArrayList<>();
        // Only records the server marks processable and still unpaid are collected.
        for (int i = 0; i < query.getJSONArray("records").size(); i++) {
            JSONObject rec = query.getJSONArray("records").getJSONObject(i);
            if (rec.getIntValue("can_process") == 1 && rec.getIntValue("pay_status") == 0) {
                ids.add(rec.getString("id"));
            }
        }
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes only the first payable id, so an empty list fails here with an index error. The
        // home activity must also be a SingleFragmentActivity for the cast to succeed.
        FragmentNaviManager.addFragment((SingleFragmentActivity) home, ViolationPayFragment.newInstance(new ArrayList<>(ids.subList(0, 1)), 20000, 1000, carId), true, true);
        waitUntil(() -> PaySupport.shown(home).contains("网银支付"));
        click(home, R.id.pay_popup_submit_bt);
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent and drops any that has no component, so the
        // result is the first explicit screen start. The array lets the lambda store it.
        waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals("需要上传证件", ShadowToast.getTextOfLatestToast());
        // The upload screen is opened for the same car the violations belong to.
        assertEquals(carId, next[0].getStringExtra("car.key.ID"));

        // Camera and storage are granted up front, and the provider is registered before the
        // upload screen exists, so the screen's media store calls reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        FragmentActivity act = Robolectric.buildActivity(UploadCertActivity.class, new Intent(next[0])).setup().get();
        click(act, R.id.upload_cert_submit_bt);
        // Submitting with no pictures is refused, with a toast naming the first missing one.
        assertEquals("请选择/拍摄驾驶证图片/照片", ShadowToast.getTextOfLatestToast());

        // Driving licence: the camera writes the photo where the app asked.
        click(act, R.id.upload_cert_jsz_bt);
        waitUntil(() -> find(act, UploadCertDescPopupFragment.class) != null);
        click(act, R.id.upload_cert_desc_menu_capture);
        Intent capture = started(act, MediaStore.ACTION_IMAGE_CAPTURE);
        // Writes the photo only once the capture intent is seen, at the path the app gave the
        // provider. The result carries no data because the picture is read from that file.
        picture(new File(Gallery.sScanned), Bitmap.CompressFormat.JPEG);
        shadowOf(act).receiveResult(capture, Activity.RESULT_OK, null);
        waitUntil(() -> find(act, UploadCertDescPopupFragment.class) == null);
        // A BitmapDrawable background shows the picture was decoded and set on the button.
        assertTrue(act.findViewById(R.id.upload_cert_jsz_bt).getBackground() instanceof BitmapDrawable);
        click(act, R.id.upload_cert_submit_bt);
        // With the first picture in place, the refusal moves on to the second certificate.
        assertEquals("请选择/拍摄行驶证图片/照片", ShadowToast.getTextOfLatestToast());

        // Vehicle licence: picked from the gallery.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xsz.png");
        picture(picked, Bitmap.CompressFormat.PNG);
        Gallery.sPath = picked.getAbsolutePath();
        click(act, R.id.upload_cert_xsz_bt);
        waitUntil(() -> find(act, UploadCertDescPopupFragment.class) != null);
        click(act, R.id.upload_cert_desc_menu_pick);
        Intent pick = started(act, Intent.ACTION_PICK);
        // The media id in the URI is arbitrary, because the provider's query ignores it and
        // answers sPath.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitUntil(() -> true);
        assertTrue(act.findViewById(R.id.upload_cert_xsz_bt).getBackground() instanceof BitmapDrawable);

        click(act, R.id.upload_cert_submit_bt);
        waitUntil(act::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject car = api("/api/user/car/datalist", "").getJSONArray("data").getJSONObject(0);
        // The stored names keep the formats written: JPEG from the camera and PNG from the
        // gallery.
        assertTrue(car.toString(), car.getString("driving_license_img").endsWith(".jpg") && car.getString("vehicle_license_img").endsWith(".png"));

        // Back in the pay popup the payment is retried and now reaches the cashier.
        shadowOf(home).receiveResult(next[0], shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        // The upload screen's result is returned to home under the intent that started it. Polling
        // then skips started intents until the web gateway appears, which must carry object type
        // 2.
        waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(WebGatewayActivity.class.getName()));
        assertEquals(2, next[0].getIntExtra("car.key.OBJECT_TYPE", -1));
    }

    /**
     * Repeats the main test's gallery steps for any button and file. sPath is set before the pick
     * because the provider answers whatever it holds when queried.
     */
    private static void pick(FragmentActivity act, int button, File file) throws Exception {
        Gallery.sPath = file.getAbsolutePath();
        click(act, button);
        waitUntil(() -> find(act, UploadCertDescPopupFragment.class) != null);
        click(act, R.id.upload_cert_desc_menu_pick);
        Intent pick = started(act, Intent.ACTION_PICK);
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitUntil(() -> true);
    }

    @Test
    public void aLargePickedFileThatIsNoImageGoesUpAsItIs() throws Exception {
        String carId = carId("13900090043");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        FragmentActivity act = Robolectric.buildActivity(UploadCertActivity.class,
                IntentFactory.createIDIntent(RuntimeEnvironment.getApplication(), UploadCertActivity.class, carId)).setup().get();
        File jsz = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jsz.png");
        picture(jsz, Bitmap.CompressFormat.PNG);
        pick(act, R.id.upload_cert_jsz_bt, jsz);
        // A scan kept as a PDF of over 5 MiB.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xsz.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // 6 × 1024 × 1024 is 6,291,456 zero bytes, which is above the 5,242,880 of 5 MiB and
            // cannot be decoded as an image.
            out.write(new byte[6 * 1024 * 1024]);
        }
        pick(act, R.id.upload_cert_xsz_bt, pdf);
        // Earlier toasts are cleared so that the wait below ends only on a toast raised by this
        // submit.
        ShadowToast.reset();
        click(act, R.id.upload_cert_submit_bt);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The PDF keeps its extension at the server, which shows the file went up as it was.
        assertTrue(api("/api/user/car/datalist", "").getJSONArray("data").getJSONObject(0).getString("vehicle_license_img").endsWith(".pdf"));
    }

    @Test
    public void deniedPermissionOrNoCarCloses() throws Exception {
        String carId = carId("13900090042");
        Activity act = Robolectric.buildActivity(UploadCertActivity.class,
                IntentFactory.createIDIntent(RuntimeEnvironment.getApplication(), UploadCertActivity.class, carId)).setup().get();
        // A denied camera grant, reported through the permission callback, finishes the screen.
        act.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(act.isFinishing());

        // An intent without a car id is rejected with a toast, and the screen closes.
        Activity noCar = Robolectric.buildActivity(UploadCertActivity.class).setup().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(noCar.isFinishing());
    }
}
