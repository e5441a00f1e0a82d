/*
 * Robolectric tests of MainActivity's home shell with native graphics so that screenshots can be
 * saved: switching tabs from the bottom bar, permission results reaching the shown tab, a double
 * Back to leave, landing on a tab through NavigationManager.backToHome, and opening login through
 * KEY_FOR_LOGIN. Which tab is shown is judged by the text under main_container, e.g. 立即支付 for the
 * Buy tab and 全球救援 for rescue. Clicks are enabled before each test, and the stub server is started
 * once per class.
 */
package com.pelnetor.car.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.manager.PostManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.view.KActionBarItem;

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
import static org.junit.Assert.assertTrue;

/** The home shell: four tabs on the bottom bar, landing on a tab, Back on the Buy tab, login on demand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void enableClicks() throws Exception {
        Shell.enableClicks();
    }

    private static String shownTab(Activity home) {
        // Reading main_container alone keeps the bottom bar's labels out of the check.
        return texts(home.findViewById(R.id.main_container));
    }

    @Test
    public void bottomBarSwitchesTabsAndBackAsksBeforeLeaving() throws Exception {
        // The activity board was loaded lately, so it does not pop up over the tabs.
        PostManager.saveUpdateTime();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The starting tab is recognized by its pay button text.
        waitUntil(() -> shownTab(home).contains("立即支付"));

        home.findViewById(R.id.main_tab_account).performClick();
        waitUntil(() -> shownTab(home).contains("我的账户"));
        screenshot(home, "home-account");
        // The earlier tab's text must be gone, which shows that the container swapped its content
        // rather than adding to it.
        assertFalse(shownTab(home).contains("立即支付"));
        // Permission results reach the shown tab.
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied storage result is expected to produce this toast from the account tab.
        assertEquals("授权失败，请重试。", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.main_tab_violation).performClick();
        waitUntil(() -> shownTab(home).contains("违章代缴"));
        home.findViewById(R.id.main_tab_oil).performClick();
        waitUntil(() -> shownTab(home).contains("立即支付"));

        // The first Back only warns with a toast and leaves the activity running; the second Back
        // finishes it.
        Shell.back(home);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        Shell.back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backToHomeLandsOnTabAndLoginOpensOnRequest() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Intents queued during setup are drained so that nextStarted returns the one backToHome
        // starts.
        Shell.drainStarted();
        NavigationManager.backToHome(home, 2);
        Intent again = Shell.nextStarted();
        // The tab index travels in the car.key.TAB extra; a new MainActivity built from that
        // intent should open the rescue tab.
        assertEquals(2, again.getIntExtra("car.key.TAB", 0));
        Activity rescue = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        waitUntil(() -> shownTab(rescue).contains("全球救援"));
        assertFalse(shownTab(rescue).contains("立即支付"));

        // KEY_FOR_LOGIN makes the home screen open login, which is recognized by its
        // forgot-password text.
        Intent forLogin = new Intent(home, MainActivity.class).putExtra(MainActivity.KEY_FOR_LOGIN, true);
        Activity login = Robolectric.buildActivity(MainActivity.class, forLogin).setup().get();
        waitUntil(() -> texts(login.getWindow().getDecorView()).contains("忘记密码"));
        screenshot(login, "home-login");
    }

    @Test
    public void textOnlyBarItemsOfOneTitleAreEqual() {
        // Two separate items with the same title and a null second argument must be equal, so
        // KActionBarItem's equals compares values, not identity.
        assertEquals(new KActionBarItem("活动", null), new KActionBarItem("活动", null));
    }
}
