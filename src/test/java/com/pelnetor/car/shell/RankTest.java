/*
 * Checks when the rating prompt appears on the home screen and what its buttons do. Each home
 * screen is built after the start count is written into SPUtil, so that count picks the case.
 * There is no prompt without a market app, none on start 9, and one on start 10 once the package
 * manager resolves the market link. Like starts the market link and resets the counters, and bye
 * hides the prompt. Feedback, visible only when logged in, opens FeedbackActivity.
 */
package com.pelnetor.car.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.manager.PostManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.pelnetor.car.TestSupport.screenshot;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating prompt: counted at each start, shown on every tenth when a market app is there; its three buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankTest {

    /**
     * The prompt needs an ACTION_VIEW intent for this link to resolve, and the like button starts
     * exactly this data string.
     */
    private static final String MARKET = "market://details?id=com.pelnetor.car";

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void enableClicks() throws Exception {
        Shell.enableClicks();
    }

    private static Activity homeOnStart(int start) throws Exception {
        // The count is written before the activity is built, so that start reads this value.
        SPUtil.saveInt("car.key.START_TIMES", start);
        PostManager.saveUpdateTime();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        return home;
    }

    private static boolean prompt(Activity home) {
        View like = home.findViewById(R.id.rank_like_bt);
        // A missing view and a hidden one both count as no prompt.
        return like != null && like.isShown();
    }

    @Test
    public void promptOnTenthStartWithMarketAndItsButtons() throws Exception {
        // Before any home screen is built here, the start count already reads 1.
        assertEquals("this start was counted", 1, SPUtil.getInt("car.key.START_TIMES", 0));
        // No market app: no prompt even on the tenth start.
        assertTrue(!prompt(homeOnStart(10)));

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "MarketActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), market);
        // With a market app, start 9 still shows nothing; starts 10, 20 and 50 below all show the
        // prompt.
        assertTrue(!prompt(homeOnStart(9)));

        Activity home = homeOnStart(10);
        assertTrue(prompt(home));
        screenshot(home, "rank-prompt");
        assertTrue("feedback is for users logged in", !home.findViewById(R.id.rank_feedback_bt).isShown());
        home.findViewById(R.id.rank_bye_bt).performClick();
        waitUntil(() -> !prompt(home));

        // Drains the earlier starts so nextStarted returns the intent the like button starts.
        Shell.drainStarted();
        Activity again = homeOnStart(20);
        again.findViewById(R.id.rank_like_bt).performClick();
        assertEquals(MARKET, Shell.nextStarted().getDataString());
        assertEquals(0, SPUtil.getInt("car.key.START_TIMES", -1));
        // After a like, the start count goes back to 0 and SHOULD_OPEN_TIMES becomes 50.
        assertEquals(50, SPUtil.getInt("car.key.SHOULD_OPEN_TIMES", -1));

        TestSupport.signIn("13960000002", "pass1234");
        try {
            // Start 50 shows the prompt again, now for a logged-in user who also sees feedback.
            Activity loggedIn = homeOnStart(50);
            loggedIn.findViewById(R.id.rank_feedback_bt).performClick();
            assertEquals(FeedbackActivity.class.getName(), Shell.nextStarted().getComponent().getClassName());
            waitUntil(() -> !prompt(loggedIn));
        } finally {
            // The session is kept in a static: leave the next test logged out.
            UserManager.logout();
        }
    }
}
