/*
 * Drives the push path under Robolectric. A sign-in and a PushManager start must leave
 * CPushManager's last bound client id equal to the SDK's, and a logout from Settings must clear
 * it. Each payload is delivered as JSON bytes through deliverPayload and the main looper is idled.
 * The notification whose id equals the payload type is then read back from the shadow
 * NotificationManager, and its content intent's saved Intent shows which screen and extras a tap
 * opens. Started services are only recorded, so Shell.runServices must run before any binding can
 * be seen.
 */
package com.pelnetor.car.shell;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.push.CPushManager;
import com.pelnetor.car.ui.EnterActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.SettingsActivity;
import com.pelnetor.car.ui.UpdateActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.utils.OsUtils;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the client id follows the login, and each payload type notifies with the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Calls TestSupport.server() once before any test of this class runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void enableClicks() throws Exception {
        // Re-arms the click debounce flag before each test, so an @OnClick handler left disabled
        // by an earlier test in this JVM still fires.
        Shell.enableClicks();
    }

    @Test
    public void clientIdIsBoundToTheUserAndReleasedAtLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The sign-in comes before the SDK start, so the client id handed over at that start is
        // bound for this account.
        TestSupport.signIn("13960000001", "pass1234");
        // The SDK hands over its client id on each start.
        PushManager.getInstance().initialize(app);
        // Idling lets the work posted by initialize run; any service it starts stays recorded
        // until runServices creates and starts it.
        ShadowLooper.idleMainLooper();
        Shell.runServices();
        String cid = PushManager.getInstance().getClientid(app);
        // The bind answer comes later, so waitUntil polls until the id CPushManager reports equals
        // the SDK's.
        waitUntil(() -> cid.equals(CPushManager.getLastBindCID()));

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        // The toast shows at once; the release runs in a started service, hence the second
        // runServices and the wait for a null binding.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        Shell.runServices();
        waitUntil(() -> CPushManager.getLastBindCID() == null);
    }

    /**
     * Builds a payload with action 1 and a title made from the type, e.g. type 2 gives 标题2. The
     * notification is looked up with the type as its id, so each type has its own slot. Returns
     * the Intent wrapped in the notification's PendingIntent.
     */
    private static Intent push(int type, String params) {
        Context app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().deliverPayload(app, ("{\"action\":1,\"type\":" + type + ",\"title\":\"标题" + type
                + "\",\"content\":\"内容\",\"params\":" + params + "}").getBytes());
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(type);
        assertNotNull("notification for type " + type, n);
        assertEquals("标题" + type, shadowOf(n).getContentTitle().toString());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares only the component class name; the callers check extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachPayloadTypeNotifiesWithItsScreen() throws Exception {
        // Type 1 opens MainActivity in the foreground and EnterActivity otherwise, so the expected
        // screen comes from the same OsUtils check.
        assertOpens(OsUtils.isInForeground() ? MainActivity.class : EnterActivity.class, push(1, "{}"));

        Intent post = push(2, "{\"url\":\"https://api.example/post/2\"}");
        assertOpens(WebGatewayActivity.class, post);
        assertEquals("https://api.example/post/2", post.getStringExtra("car.key.URL"));
        // WEB_ACTION is read with default 0, so 1 proves the extra was set.
        assertEquals(1, post.getIntExtra("car.key.WEB_ACTION", 0));

        Intent update = push(3, "{\"version\":\"1.3.0\",\"channel_code\":\"dev\",\"update_type\":2,\"url\":\"https://api.example/download/car.apk\"}");
        assertOpens(UpdateActivity.class, update);
        // An update push also stores its params: update_type 2 from the payload is what
        // UpdateManager restores.
        assertEquals(2, com.pelnetor.car.manager.UpdateManager.restoreUpdateInfo().getUpdateType());

        assertOpens(MyOrderActivity.class, push(4, "{}"));

        Intent violation = push(5, "{\"id\":\"7\"}");
        assertOpens(MainActivity.class, violation);
        // Type 5 opens tab 1 of MainActivity and keeps the id from params as a string.
        assertEquals(1, violation.getIntExtra("car.key.TAB", 0));
        assertEquals("7", violation.getStringExtra("car.key.ID"));

        // For type 6 only tab 2 is checked; its screen is not asserted.
        assertEquals(2, push(6, "{}").getIntExtra("car.key.TAB", 0));

        Intent rescueOrders = push(7, "{}");
        assertOpens(MyOrderActivity.class, rescueOrders);
        // Type 7 opens MyOrderActivity at pager position 2; type 4 opens the same screen with no
        // position asserted.
        assertEquals(2, rescueOrders.getIntExtra("car.key.PAGER_POSITION", 0));

        // An update push for a version not newer, and a silent push (action 2), show nothing.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the earlier notifications so the emptiness check below sees only what the next
        // two payloads post.
        nm.cancelAll();
        // Version 1.0.0 is expected to be no newer than the installed app, so this update payload
        // must post nothing.
        PushManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(),
                "{\"action\":1,\"type\":3,\"params\":{\"version\":\"1.0.0\",\"channel_code\":\"dev\"}}".getBytes());
        // Action 2 is the silent kind: even type 6, which notifies under action 1, must post
        // nothing.
        PushManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(),
                "{\"action\":2,\"type\":6,\"params\":{}}".getBytes());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(3));
        assertNull(shadowOf(nm).getNotification(6));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aViolationNotificationStillOpensAfterARescueOne() throws Exception {
        push(5, "{\"id\":\"7\"}");
        push(6, "{}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting type 6 after type 5 must not cancel the PendingIntent of the type 5
        // notification.
        assertFalse(shadowOf(shadowOf(nm).getNotification(5).contentIntent).isCanceled());
    }
}
