/*
 * Covers three parts of the settings and About screens. The violation-push switch loads from the
 * server and, when turned off, writes the off state to UserConfig. A new settings screen overrides
 * a local true with the server's off. Without a login, the switch jumps back on and the login
 * fragment opens. The About page shows the version and a WeChat id, copies that id to the
 * clipboard, runs the update service to an up-to-date toast and shows a contact dialog. It also
 * shows a rating row only once a market app is registered.
 */
package com.pelnetor.car.account;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.manager.UserConfig;
import com.pelnetor.car.service.UpdateService;
import com.pelnetor.car.ui.AboutActivity;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.SettingsActivity;
import com.pelnetor.car.user.SessionTest;
import com.pelnetor.car.user.UserFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the violation-push switch kept at the server, the logged-out switch, and the About page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theSwitchIsKeptAtTheServer() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000071", "secret1");
        SettingsActivity settings = SessionTest.openSettings(UserFlows.home());
        SwitchButton sb = (SwitchButton) settings.findViewById(R.id.setting_violation_push_sb);
        // The switch starts off until the server's value arrives, so this wait marks the end of
        // loading.
        waitUntil(() -> sb.isChecked());
        sb.setChecked(false);
        // The change is saved to UserConfig only after the server call, hence a wait.
        waitUntil(() -> !UserConfig.isViolationPushEnable());

        // A new settings screen reads the server's value.
        UserConfig.saveViolationPushEnable(true);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchButton sb2 = (SwitchButton) again.findViewById(R.id.setting_violation_push_sb);
        // Both the switch and the local config must end off, which shows the server's answer also
        // overwrote the local value.
        waitUntil(() -> !sb2.isChecked() && !UserConfig.isViolationPushEnable());

        click(again, R.id.setting_item_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheSwitchSpringsBackAndAsksToLogIn() throws Exception {
        TestSupport.signIn("13970000072", "secret1");
        MainActivity home = UserFlows.accountTab();
        SettingsActivity settings = SessionTest.openSettings(home);
        // The settings screen offers the log-in entry.
        assertTrue(texts(settings.getWindow().getDecorView()).contains("马上登录"));
        SwitchButton sb = (SwitchButton) settings.findViewById(R.id.setting_violation_push_sb);
        sb.setChecked(false);
        // Turning the switch off with no login opens the login fragment on top of settings.
        waitUntil(() -> UserFlows.top(settings) instanceof LoginFragment);
        // The switch is set back to on rather than keeping the refused change.
        assertTrue(sb.isChecked());
    }

    @Test
    public void aboutShowsTheVersionCopiesTheWechatIdAndChecksForUpdates() throws Exception {
        // Called only to get the server running before the screens load; its result is unused.
        TestSupport.server();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.setting_item_about);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        String shown = texts(about.getWindow().getDecorView());
        // The versionName the package manager reports is the text the About page is expected to
        // show.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertTrue(shown, shown.contains(version) && shown.contains("example_service"));
        // No market app here, so no rating row.
        assertEquals(View.GONE, about.findViewById(R.id.about_item_rank).getVisibility());

        click(about, R.id.about_item_wechat);
        assertEquals("微信号已经复制到剪贴板，快到微信里面添加吧~", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_service", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // A check left running by an earlier test in this JVM would make this one skip.
        java.lang.reflect.Field loading = UpdateService.class.getDeclaredField("sIsLoading");
        loading.setAccessible(true);
        loading.set(null, false);
        // Drops service starts recorded earlier, so the next recorded start is the one from this
        // click.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            continue;
        }
        click(about, R.id.about_item_update);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the start, so the service is created and started here by hand
        // with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        UserFlows.waitToast("当前已经是最新版");

        click(about, R.id.about_item_kefu);
        assertTrue(UserFlows.dialogText().contains("400-123-4567"));
        // The contact dialog leaves the About page open.
        assertFalse(about.isFinishing());

        // With a market app the rating row shows and opens it.
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        // Registers an activity that handles VIEW intents with the market scheme, so a lookup for
        // such an intent finds it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(market, filter);
        // A new About page is built because the first one was set up with no market app and its
        // rating row stayed hidden.
        AboutActivity rated = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, rated.findViewById(R.id.about_item_rank).getVisibility());
        click(rated, R.id.about_item_rank);
        // The market URI carries the app's own package name as the id.
        assertEquals("market://details?id=com.pelnetor.car", shadowOf(rated).getNextStartedActivity().getDataString());
    }
}
