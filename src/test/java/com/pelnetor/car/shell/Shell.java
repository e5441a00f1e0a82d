package com.pelnetor.car.shell;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.ui.EnterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the shell tests: start screens, run started services, read dialogs, reach the server's catalogue. */
final class Shell {

    private Shell() {
    }

    /**
     * ButterKnife's click debounce is a static flag re-armed by a posted runnable; a test that ends
     * before that runnable runs leaves every later @OnClick dead in this JVM. Re-arm it.
     */
    static void enableClicks() throws Exception {
        Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), EnterActivity.class);
        // Frames wait for the clock, so the splash runs on its own timers, not the animations'.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(EnterActivity.class, main).setup().get();
    }

    /** The next activity any context started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drainStarted() {
        while (nextStarted() != null) {
            // drop
        }
    }

    /** Robolectric only records startService: create and start each recorded service as the system would. */
    static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(c, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Runs posted work (network answers) a frame at a time, until the condition holds: a pending layout
     * holds back every answer until its frame, and the splash's timers barely move.
     */
    static void waitIdle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTexts() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? "" : TestSupport.texts(d.getWindow().getDecorView());
    }

    static void clickDialog(boolean positive) {
        View bt = dialog().findViewById(positive ? R.id.dialog_bt_positive : R.id.dialog_bt_negative);
        bt.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The stand-in server's live catalogue, so a test can give it other content (restore it after). */
    static JSONObject catalog() throws Exception {
        Object api = field(TestSupport.server(), "mApi");
        return (JSONObject) field(api, "mCatalog");
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
