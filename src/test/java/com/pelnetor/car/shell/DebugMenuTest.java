/*
 * Robolectric test of TestActivity's debug list that clicks list positions and checks which
 * activity each one starts, that each started intent resolves through the package manager, that
 * some positions post notifications, and that one shows a toast. Positions are fixed in an array,
 * with null for positions the loop skips, so the test depends on the menu's order.
 */
package com.pelnetor.car.shell;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pelnetor.car.test.TestActivity;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.ui.CarBrandSelectActivity;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.ProfileActivity;
import com.pelnetor.car.ui.RescueDetailActivity;
import com.pelnetor.car.ui.ResultActivity;
import com.pelnetor.car.ui.UploadCertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug menu: each "open" shortcut opens the screen it names, "show" ones notify, "set" ones store. */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {

    @Before
    public void enableClicks() throws Exception {
        Shell.enableClicks();
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        Activity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The list is looked up by android.R.id.list from the root view first, and by a
        // depth-first search of the decor view when that id is absent.
        ListView list = (ListView) menu.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.list);
        if (list == null) {
            list = find(menu.getWindow().getDecorView());
        }
        // Index i of opens is list position i, and its length is 17; null entries are skipped, and
        // of those, positions 4, 5, 6 and 17 are clicked afterwards for notifications.
        Class<?>[] opens = {ResultActivity.class, null, null, null, null, null, null, MyOrderActivity.class,
                ProfileActivity.class, UploadCertActivity.class, AddressListActivity.class, MyCarsActivity.class,
                RescueDetailActivity.class, MyOrderActivity.class, CarBrandSelectActivity.class, ResultActivity.class,
                ResultActivity.class};
        // Earlier started intents are drained so that each nextStarted call below returns the
        // intent from its own click.
        Shell.drainStarted();
        for (int i = 0; i < opens.length; i++) {
            if (opens[i] != null) {
                list.performItemClick(null, i, i);
                Intent started = Shell.nextStarted();
                assertEquals("item " + i, opens[i].getName(), started.getComponent().getClassName());
                // A non-null resolveActivity shows that the target activity is declared in the
                // manifest.
                assertNotNull("declared: " + opens[i], menu.getPackageManager().resolveActivity(started, 0));
            }
        }

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i : new int[]{4, 5, 6, 17}) {
            list.performItemClick(null, i, i);
        }
        // The main looper is idled so that notifications posted from queued work are recorded
        // before they are counted.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(nm).getAllNotifications().size() > 0);
        // Position 18 is a "set" item; its toast says the change takes effect the next time the
        // app opens.
        list.performItemClick(null, 18, 18);
        assertEquals("下次打开生效", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ListView found, starting with the view itself, or
     * null when there is none.
     */
    private static ListView find(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
