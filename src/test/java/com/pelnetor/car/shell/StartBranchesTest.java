/*
 * Covers the branches of the launch screen opened by Shell.launch. On the first run the start
 * page's poster is fetched and stored, then the intro pager follows. On later runs the stored
 * poster shows with a countdown and leads straight to MainActivity. A stored forced update turns
 * the start into the update screen instead. Each launch is a fresh EnterActivity, but the stored
 * poster carries over between launches, so the three runs share one test in a fixed order. Drains
 * before each step keep an earlier launch's started activity from being read as the current one.
 */
package com.pelnetor.car.shell;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.manager.SplashManager;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.UpdateActivity;
import com.pelnetor.car.ui.WebGatewayActivity;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.screenshot;
import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's other branches: the server's poster on later starts, the intro on the first only, a stored forced update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartBranchesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void enableClicks() throws Exception {
        Shell.enableClicks();
    }

    @Test
    public void posterComesNextTimeWithCountdownAndIntroOnlyOnFirstRun() throws Exception {
        // First run: no poster yet, the start page is fetched and its poster stored; the intro follows.
        Activity first = Shell.launch();
        // Waits for both the poster file stored from the reply and the intro pager on screen.
        waitUntil(() -> SplashManager.getSplashFile() != null && first.findViewById(R.id.intro_pager) != null);
        ViewPager pager = (ViewPager) first.findViewById(R.id.intro_pager);
        Shell.drainStarted();
        // Back on the first intro page starts nothing.
        Shell.back(first);
        assertNull("Back enters only from the last page", Shell.nextStarted());
        // Index 2 is the last intro page here; Back from it starts MainActivity.
        pager.setCurrentItem(2, false);
        Shell.back(first);
        assertEquals(MainActivity.class.getName(), Shell.nextStarted().getComponent().getClassName());

        // Second run: the stored poster with its countdown, then straight home without the intro.
        Activity second = Shell.launch();
        // The drawable is set from the stored file as soon as the screen is set up.
        assertNotNull(((ImageView) second.findViewById(R.id.enter_event_iv)).getDrawable());
        waitUntil(() -> texts(second.getWindow().getDecorView()).contains("倒计时"));
        // The first countdown text seen is 4s; waiting for 2s then shows it counting down.
        assertTrue(texts(second.getWindow().getDecorView()).contains("倒计时4s"));
        waitUntil(() -> texts(second.getWindow().getDecorView()).contains("倒计时2s"));
        screenshot(second, "start-poster");
        // The screen finishes by itself when the countdown ends, without ever building the intro
        // pager.
        waitUntil(() -> second.isFinishing());
        assertNull(second.findViewById(R.id.intro_pager));
        assertEquals(MainActivity.class.getName(), Shell.nextStarted().getComponent().getClassName());

        // Third run: a tap on the poster, once this start's reply is in, opens its event page.
        Activity third = Shell.launch();
        // The tap repeats on each poll because it opens the event page only once this start's
        // reply is in; the loop ends when the activity finishes.
        Shell.waitIdle(() -> {
            third.findViewById(R.id.enter_event_iv).performClick();
            return third.isFinishing();
        });
        Intent web = Shell.nextStarted();
        assertEquals(WebGatewayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.example/post/1", web.getStringExtra("car.key.URL"));
        assertTrue(web.getBooleanExtra("car.key.TO_HOME", false));
    }

    @Test
    public void storedForcedUpdateOpensUpdateAndDownloadsAfterStoragePermission() throws Exception {
        // Update type 1 is the forced kind here: its prompt lacks the not-now button, and
        // minimising sends the app home.
        UpdateInfo info = new UpdateInfo();
        info.setVersion("2.0.0");
        info.setChannelCode("dev");
        info.setUpdateType(1);
        info.setUrl(TestSupport.server().getBaseUrl() + "/download/car.apk");
        // Stored before the launch, so EnterActivity finds it on start and opens UpdateActivity
        // straight away.
        UpdateManager.saveUpdateInfo(info);

        Activity enter = Shell.launch();
        Intent update = Shell.nextStarted();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue("the screens behind a forced update close", enter.isFinishing());

        // Built from the intent the launch started, so the update screen gets the same extras.
        Activity activity = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        String shown = Shell.dialogTexts();
        // Passes the shown text as the failure message, so a failure shows what the dialog held.
        assertTrue(shown, shown.contains("检测到新版本（2.0.0）") && !shown.contains("暂不更新"));

        // Download asks for storage first; a refusal brings the prompt back.
        Shell.clickDialog(true);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The result is delivered by hand with request code 0; a denial brings the version prompt
        // back.
        activity.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Shell.dialogTexts().contains("检测到新版本"));

        Shell.clickDialog(true);
        // The permission is granted in the shadow as well as reported, so a later grant check also
        // passes.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Shell.dialogTexts(), Shell.dialogTexts().contains("正在下载更新"));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is queued.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // "最小化" on a forced update sends the app home to close.
        Shell.drainStarted();
        // The positive button of the downloading dialog is the minimise action.
        Shell.clickDialog(true);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("新版本包含重要更新"));
        Intent home = Shell.nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity starts with FORCE_UPDATE true and the update screen finishes, while the
        // stored update info is kept.
        assertTrue(home.getBooleanExtra("car.key.FORCE_UPDATE", false));
        assertTrue(activity.isFinishing());
        assertFalse(UpdateManager.restoreUpdateInfo() == null);
    }
}
