package com.pelnetor.car.account;

import android.widget.EditText;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.account.FeedbackListFragment;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.ui.SettingsActivity;
import com.pelnetor.car.user.SessionTest;
import com.pelnetor.car.user.UserFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static void send(FeedbackActivity fb, String text) {
        ((EditText) fb.findViewById(R.id.feedback_content_et)).setText(text);
        click(fb, R.id.feedback_send_bt);
    }

    @Test
    public void checksTheTextThenSendsAndListsIt() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000081", "secret1");
        SettingsActivity settings = SessionTest.openSettings(UserFlows.home());
        click(settings, R.id.setting_item_feedback);
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        send(fb, "  ");
        assertTrue(dialogText().contains("请输入反馈内容"));
        send(fb, "太短了");
        assertTrue(dialogText().contains("请输入至少10个字的反馈内容"));
        send(fb, new String(new char[201]).replace('\0', '长'));
        assertTrue(dialogText().contains("最多200个字的反馈内容"));

        send(fb, "充值到账很快，希望增加更多油站");
        waitUntil(() -> dialogText().contains("反馈成功"));
        UserFlows.dismissDialog();
        assertEquals("", ((EditText) fb.findViewById(R.id.feedback_content_et)).getText().toString());
        waitUntil(() -> texts(fb.getWindow().getDecorView()).contains("充值到账很快，希望增加更多油站"));

        // All there is fits one page: pulling down says so.
        FeedbackListFragment list = (FeedbackListFragment) UserFlows.top(fb);
        PtrFrameLayout ptr = (PtrFrameLayout) fb.findViewById(R.id.refresh_list_ptr);
        list.onRefreshBegin(ptr);
        TextView title = (TextView) ptr.getHeaderView().findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        assertEquals("已全部加载完成", title.getText().toString());
    }
}
