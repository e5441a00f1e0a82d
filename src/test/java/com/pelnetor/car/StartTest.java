package com.pelnetor.car;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetor.car.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import static com.pelnetor.car.TestSupport.screenshot;
import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher's splash, the first-run intro, then the home screen filled from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Test
    public void launcherShowsSplashIntroThenHome() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.pelnetor.car");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Frames wait for the clock, so the splash stays until its own delay has run.
        ShadowChoreographer.setPaused(true);
        final Activity enter = Robolectric.buildActivity(launcherClass, main).setup().get();
        screenshot(enter, "start-splash");
        System.out.println("splash: " + texts(enter.getWindow().getDecorView()));

        // The splash enters after its delay; on the first run the intro comes first.
        assertTrue(texts(enter.getWindow().getDecorView()).contains("违章代缴"));
        ShadowChoreographer.setPaused(false);
        waitUntil(() -> enter.findViewById(R.id.intro_pager) != null);
        ViewPager pager = (ViewPager) enter.findViewById(R.id.intro_pager);
        pager.setCurrentItem(2, false);
        waitUntil(() -> true);
        screenshot(enter, "start-intro");
        System.out.println("intro: " + texts(enter.getWindow().getDecorView()));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.intro_page_bt);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }

        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("节省"));
        long pictures = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > pictures);
        screenshot(home, "start-home");
        String shown = texts(home.getWindow().getDecorView());
        System.out.println("home: " + shown);
        assertTrue(shown, shown.contains("违章代缴") && shown.contains("我的账户"));
    }
}
