/*
 * Drives the feedback screen reached from settings as a signed-in user. Blank, too-short and
 * too-long texts each raise a dialog. A valid text is then sent, which clears the field and puts
 * the text on screen. Twenty more feedbacks are then posted straight to the server, each after a
 * captcha access and verify pair. A fresh screen lists twenty, a refresh against an unreachable
 * server shows a toast, and a refresh after restoring it adds the first feedback on top and marks
 * the list as fully loaded. A second test inserts one row into an adapter that has no data.
 */
package com.pelnetor.car.account;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.adapter.FeedbackListAdapter;
import com.pelnetor.car.fragment.account.FeedbackListFragment;
import com.pelnetor.car.model.feedback.FeedbackItemInfo;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.ui.SettingsActivity;
import com.pelnetor.car.user.SessionTest;
import com.pelnetor.car.user.UserFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static com.pelnetor.car.user.UserFlows.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from settings: the length checks, sending, the list and its end. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Fills the content field and taps send; callers read the resulting dialog afterwards.
     */
    private static void send(FeedbackActivity fb, String text) {
        ((EditText) fb.findViewById(R.id.feedback_content_et)).setText(text);
        click(fb, R.id.feedback_send_bt);
    }

    /**
     * Polled by waitUntil while the list loads, so it answers an empty list rather than failing
     * while the adapter is still null, and keeps only FeedbackItemInfo entries.
     */
    private static List<FeedbackItemInfo> items(ListView lv) {
        List<FeedbackItemInfo> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof FeedbackItemInfo) {
                out.add((FeedbackItemInfo) lv.getAdapter().getItem(i));
            }
        }
        return out;
    }

    @Test
    public void checksTheTextThenSendsAndListsIt() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000081", "secret1");
        SettingsActivity settings = SessionTest.openSettings(UserFlows.home());
        click(settings, R.id.setting_item_feedback);
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        // Whitespace alone counts as empty content, not as a too-short text.
        send(fb, "  ");
        assertTrue(dialogText().contains("请输入反馈内容"));
        // Three characters, below the ten-character minimum.
        send(fb, "太短了");
        assertTrue(dialogText().contains("请输入至少10个字的反馈内容"));
        // new char[201] holds 201 NUL characters, and replacing each gives a 201-character text,
        // one past the 200 limit.
        send(fb, new String(new char[201]).replace('\0', '长'));
        assertTrue(dialogText().contains("最多200个字的反馈内容"));

        // Fifteen characters, inside the 10 to 200 range, so this one is sent.
        send(fb, "充值到账很快，希望增加更多油站");
        // Sending goes over the network, so the success dialog is polled for rather than checked
        // at once.
        waitUntil(() -> dialogText().contains("反馈成功"));
        UserFlows.dismissDialog();
        assertEquals("", ((EditText) fb.findViewById(R.id.feedback_content_et)).getText().toString());
        waitUntil(() -> texts(fb.getWindow().getDecorView()).contains("充值到账很快，希望增加更多油站"));

        // Twenty more later on (each past the third with a captcha grant): the list opens on the
        // newest twenty, and pulling down brings the oldest in on top, then says there is no more.
        for (int i = 1; i <= 20; i++) {
            // Each captcha round reads the token from the access answer and verifies it with the
            // code the server issued last; the feedback post follows in the same session.
            String t = ServerCalls.get("/captcha/access").getJSONObject("data").getString("field_value");
            ServerCalls.get("/captcha/verify", "_captcha_code", t, "verify_code", TestSupport.server().getLastCaptcha());
            // Numbering from 1 makes the first of these the oldest of the twenty.
            ServerCalls.get("/api/feedback/new", "content", "后来的意见第" + i + "条，谢谢处理");
        }
        // Built without an intent, so this screen loads the list afresh from the server.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView listView = (ListView) again.findViewById(R.id.refresh_list);
        // Of the 21 feedbacks, the first page holds 20, so the one sent through the form is not on
        // it yet.
        waitUntil(() -> items(listView).size() == 20);
        assertEquals("后来的意见第1条，谢谢处理", items(listView).get(0).getContent());
        FeedbackListFragment list = (FeedbackListFragment) UserFlows.top(again);
        PtrFrameLayout ptr = (PtrFrameLayout) again.findViewById(R.id.refresh_list_ptr);
        // A pull that fails to reach the server lets the next pull through.
        int toasts = ShadowToast.shownToastCount();
        // Points the app at an address where the request fails, so this refresh can only end in a
        // toast.
        System.setProperty("car.server", "http://127.0.0.1:1");
        list.onRefreshBegin(ptr);
        // The count saved before the refresh lets this wait detect a new toast, even if earlier
        // toasts had the same text.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Restores the real base URL so the second refresh, and later tests in this JVM, reach the
        // server.
        System.setProperty("car.server", TestSupport.server().getBaseUrl());
        list.onRefreshBegin(ptr);
        // 20 plus the earlier feedback gives 21, with the older one placed at index 0.
        waitUntil(() -> items(listView).size() == 21);
        assertEquals("充值到账很快，希望增加更多油站", items(listView).get(0).getContent());
        TextView title = (TextView) ptr.getHeaderView().findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        // The pull-to-refresh header title reports that everything is loaded.
        assertEquals("已全部加载完成", title.getText().toString());
    }

    @Test
    public void aRowGoesIntoAListWithNoDataYet() {
        FeedbackListAdapter adapter = new FeedbackListAdapter(RuntimeEnvironment.getApplication());
        adapter.insertData(new FeedbackItemInfo(), 0);
        assertEquals(1, adapter.getCount());
    }
}
