/*
 * Signs in, opens the invite screen from home and waits until the invite info is cached. Each
 * share button first asks for the storage permission. A denial shows a failure toast and starts
 * nothing. A grant starts a share whose wrapped intent carries the subject and a text with the
 * invite link. Logging out then drops the cached invite info.
 */
package com.pelnetor.car.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.InviteInfo;
import com.pelnetor.car.ui.InviteActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.user.UserFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends: the share text from /api/user/invite/info, shared once the storage permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * The one permission the fake answer names, paired by position with the single result code in
     * answer.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The user's answer to the system's permission screen. */
    private static void answer(Activity a, Intent ask, int result) {
        // The permission answer comes back as an activity result whose extras carry the names and
        // grant codes. The code is RESULT_OK either way; only the results array says granted or
        // denied.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Runs the activity's result handling, so the toast or the share has happened when this
        // returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sharesTheInviteAfterThePermission() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000061", "secret1");
        MainActivity home = UserFlows.home();
        click(home, R.id.account_item_invite);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains whatever the screen started during setup, so the next started activity read is
        // the permission request.
        while (shadowOf(invite).getNextStartedActivity() != null) {
            continue;
        }
        // The share text is built from this cached info, so sharing before it arrives would not
        // produce the text checked below.
        waitUntil(() -> CacheManager.get(InviteInfo.class.getName()) != null);

        click(invite, R.id.invite_share_weibo_bt);
        Intent ask = shadowOf(invite).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        answer(invite, ask, PackageManager.PERMISSION_DENIED);
        assertEquals("授权失败，请重试。", ShadowToast.getTextOfLatestToast());
        // A denial starts no share.
        assertNull(shadowOf(invite).getNextStartedActivity());

        click(invite, R.id.invite_share_wechat_bt);
        answer(invite, shadowOf(invite).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        Intent share = shadowOf(invite).getNextStartedActivity();
        // The started intent wraps the actual send intent in EXTRA_INTENT, which carries the
        // subject and text.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请你一起省油钱", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("注册即得30元加油券") && text.contains("https://carservice.example/union/invite?pcode="));

        // The next user to sign in on this phone does not see this user's link.
        UserManager.logout();
        // The cache entry is keyed by the class name, so a null here shows that logout removed it.
        assertNull(CacheManager.get(InviteInfo.class.getName()));
    }
}
