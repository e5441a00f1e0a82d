/*
 * Covers how a session ends: logout in settings, a stored session id the server no longer knows,
 * cookie persistence across a restart, and a response marked no-store. openSettings is public and
 * static, so other tests can reach settings the same way. The unknown-session tests sign in and
 * then replace the stored cookies with one unknown SID. After that, opening a screen that calls
 * the server must log the user out. The last test serves one answer from a local JDK HttpServer
 * and sends a request to it straight through VolleyUtils.
 */
package com.pelnetor.car.user;

import android.content.Intent;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.request.GetRequest;
import com.pelnetor.car.manager.CookieManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.ui.InviteActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The end of a session: log out in settings, and a request the server no longer knows the session of. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** Opens settings through the account tab's "设置" item. */
    public static SettingsActivity openSettings(MainActivity home) throws Exception {
        // Finds the settings item by its text, not by id. Only visible matches are clicked,
        // because hidden views may carry the same text.
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "设置", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                v.performClick();
            }
        }
        // The click starts SettingsActivity from home, and the test builds it by hand from that
        // intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    @Test
    public void logoutInSettingsClearsTheSessionAndGoesHome() throws Exception {
        MainActivity home = UserFlows.accountTab();
        TestSupport.signIn("13970000031", "secret1");
        SettingsActivity settings = openSettings(home);
        // Waits until the settings screen shows the logout entry before clicking it.
        waitUntil(() -> TestSupport.texts(settings.getWindow().getDecorView()).contains("退出登录"));
        click(settings, R.id.setting_logout);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLogin());
        // Logout empties the cookie store as well as the user state.
        assertTrue(CookieManager.getString().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The settings view now shows the login prompt in place of the logout entry.
        assertTrue(TestSupport.texts(settings.getWindow().getDecorView()).contains("马上登录"));
    }

    @Test
    public void aRequestWithAnUnknownSessionLogsOutAndOpensLogin() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000032", "secret1");
        // Clearing and then saving an unknown SID keeps the user signed in locally while the
        // server sees a session it does not know.
        CookieManager.clear();
        CookieManager.save("SID=gone; Path=/");
        // Building the invite screen starts its request; the rejected session must bring up the
        // login fragment and log the user out.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitUntil(() -> UserFlows.top(invite) instanceof LoginFragment);
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void theAccountTabWithAnUnknownSessionShowsTheLoginArea() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000033", "secret1");
        CookieManager.clear();
        CookieManager.save("SID=gone; Path=/");
        // Starts the home screen again without the post board and reopens the account tab, whose
        // request meets the unknown SID.
        MainActivity home = UserFlows.home();
        // The logged-out container shows once the failed request has logged the user out.
        waitUntil(() -> home.findViewById(R.id.account_not_login_container).isShown());
        assertFalse(UserManager.isLogin());
        assertTrue(TestSupport.texts(home.getWindow().getDecorView()).contains("登录 / 注册"));
    }

    @Test
    public void everyStoredCookieIsBackAfterARestart() throws Exception {
        CookieManager.clear();
        // Two cookies are saved so the restart must bring back each of them, not only the session
        // id.
        CookieManager.save("SID=abc; Path=/");
        CookieManager.save("lang=zh; Path=/");
        // A restart keeps only the stored form.
        CookieManager.get().clear();
        // init rebuilds the in-memory jar from the stored form, which is all a restart keeps.
        CookieManager.init();
        assertEquals("abc", CookieManager.get().get("SID").getValue());
        assertEquals("zh", CookieManager.get().get("lang").getValue());
    }

    @Test
    public void anAnswerMarkedNoStoreReachesItsListener() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress for the request
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A body with code 1 and an empty message.
            byte[] body = "{\"code\":1,\"message\":\"\"}".getBytes("UTF-8");
            // As servers mark the pages of a session.
            ex.getResponseHeaders().set("Cache-Control", "no-store, no-cache");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // A one-element array lets the anonymous listener record a result; it stays null until
            // a callback runs.
            String[] got = new String[1];
            VolleyUtils.addRequest(new GetRequest<SimpleInfo>("http://127.0.0.1:" + server.getAddress().getPort() + "/api/user/detail",
                    null, new ApiRequestListener<SimpleInfo>(null) {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(SimpleInfo response) {
                    got[0] = "ok";
                }

                @Override
                public void onFailure(int errCode, String message) {
                    // Recording the failure message makes a failed assert show why the request
                    // failed.
                    got[0] = message;
                }
            }, SimpleInfo.class));
            waitUntil(() -> got[0] != null);
            assertEquals("ok", got[0]);
        } finally {
            // Stopped in finally, so a failed wait does not leave the port bound.
            server.stop(0);
        }
    }
}
