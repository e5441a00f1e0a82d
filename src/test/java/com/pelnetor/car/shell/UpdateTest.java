/*
 * Exercises the update check started from the About screen, and the download progress bar. check
 * taps the update item, runs the services that tap started and expects the checking toast. The
 * answer then ends either in the latest-version toast or in UpdateActivity starting, with the
 * server's update stored by UpdateManager. Tests edit the catalogue's update entry in place
 * through Shell.catalog. They put the saved copy back in a finally block so later tests see the
 * original entry.
 */
package com.pelnetor.car.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.ui.AboutActivity;
import com.pelnetor.car.ui.UpdateActivity;
import com.pelnetor.car.view.DownloadProgress;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manual check in About: "latest" when the server has nothing newer for this channel, else the update prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void enableClicks() throws Exception {
        Shell.enableClicks();
    }

    private static void check(Activity about) throws Exception {
        // Resets the toasts so showedToast below sees only this check's toasts.
        ShadowToast.reset();
        about.findViewById(R.id.about_item_update).performClick();
        // The check runs in a started service, which is only recorded until runServices starts it.
        Shell.runServices();
        // A warm server may answer within the services' run, so the answer's toast can already follow.
        assertTrue(ShadowToast.showedToast("正在检查更新……"));
    }

    @Test
    public void manualCheckSaysLatestOrOpensNewerVersionOfThisChannel() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Shell.drainStarted();
        check(about);
        // With the catalogue as served, this channel has nothing newer, so no activity starts.
        waitUntil(() -> "当前已经是最新版".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shell.nextStarted());

        JSONObject update = Shell.catalog().getJSONObject("update");
        // A clone is kept so the finally block can restore the edited fields.
        JSONObject saved = (JSONObject) update.clone();
        try {
            update.put("version", "1.2.0");
            // Version 1.2.0 on channel other still gives the latest-version toast; only channel
            // dev below leads to the prompt.
            update.put("channel_code", "other");
            check(about);
            waitUntil(() -> "当前已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

            update.put("channel_code", "dev");
            check(about);
            Intent[] next = new Intent[1];
            // The one-slot array lets the lambda keep the intent it polled.
            waitUntil(() -> (next[0] = Shell.nextStarted()) != null);
            assertEquals(UpdateActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("1.2.0", UpdateManager.restoreUpdateInfo().getVersion());
            // The package the download is handed is served by the server.
            HttpURLConnection apk = (HttpURLConnection) new URL(UpdateManager.restoreUpdateInfo().getUrl()).openConnection();
            // Fetches the stored URL directly, to check that the server returns the package with
            // the APK MIME type.
            assertEquals(200, apk.getResponseCode());
            assertEquals("application/vnd.android.package-archive", apk.getContentType());

            Activity prompt = Robolectric.buildActivity(UpdateActivity.class, next[0]).setup().get();
            String shown = Shell.dialogTexts();
            assertTrue(shown, shown.contains("检测到新版本（1.2.0）") && shown.contains("修复已知问题"));
            // The negative button is the not-now choice a non-forced update offers, and it
            // finishes the prompt.
            Shell.clickDialog(false);
            assertTrue("暂不更新 closes the prompt", prompt.isFinishing());
        } finally {
            // putAll writes the saved values back over version and channel_code.
            update.putAll(saved);
        }
    }

    @Test
    public void aPartOfTwoDigitsIsNewerThanOneOfOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the installed version to 1.9.0 in the shadow package info before About is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Shell.drainStarted();
        JSONObject update = Shell.catalog().getJSONObject("update");
        JSONObject saved = (JSONObject) update.clone();
        try {
            // Compared part by part as numbers, 10 > 9 makes 1.10.0 newer than 1.9.0, although the
            // text 1.10.0 sorts before 1.9.0.
            update.put("version", "1.10.0");
            update.put("channel_code", "dev");
            check(about);
            Intent[] next = new Intent[1];
            // The wait ends on either outcome, so a wrong comparison fails at the assert below
            // instead of timing out.
            waitUntil(() -> (next[0] = Shell.nextStarted()) != null || "当前已经是最新版".equals(ShadowToast.getTextOfLatestToast()));
            // A null intent becomes a null class name, giving an assertion failure rather than a
            // NullPointerException.
            assertEquals(UpdateActivity.class.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
        } finally {
            update.putAll(saved);
        }
    }

    @Test
    public void downloadBarAnimatesOnlyWhileShownAndAtOnePaceWhenShownAgain() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int[] frames = new int[1];
        // Overriding invalidate counts the frames the bar asks to draw.
        DownloadProgress bar = new DownloadProgress(about) {
            @Override
            public void invalidate() {
                frames[0]++;
                super.invalidate();
            }
        };
        ViewGroup root = (ViewGroup) about.findViewById(android.R.id.content);
        root.addView(bar);
        // 200 ms attached lets the animation start before the bar is removed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        root.removeView(bar);
        frames[0] = 0;
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // No invalidate in 500 ms while detached: the animation stops with the view.
        assertEquals(0, frames[0]);
        root.addView(bar);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The count restarts after 100 ms attached, so only the steady pace is measured.
        frames[0] = 0;
        // one frame each 32 ms
        ShadowLooper.idleMainLooper(320, TimeUnit.MILLISECONDS);
        // At one frame each 32 ms, 320 ms gives 10 frames; the bound of 11 allows one at the edge,
        // and any faster pace fails.
        assertTrue(String.valueOf(frames[0]), frames[0] <= 11);
    }
}
