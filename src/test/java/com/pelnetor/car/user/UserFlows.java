package com.pelnetor.car.user;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.PostBoardFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.view.RichEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetor.car.TestSupport.waitUntil;

/** Shared steps of the user tests: the home screen's account tab, typing, the top fragment, toasts. */
public final class UserFlows {

    private UserFlows() {
    }

    /** Starts the home screen logged out and opens the account tab. */
    public static MainActivity accountTab() throws Exception {
        TestSupport.server();
        if (UserManager.isLogin()) {
            UserManager.logout();
        }
        return home(true);
    }

    /** Starts the home screen again (its post board shows only the first time) and opens the account tab. */
    public static MainActivity home() throws Exception {
        return home(false);
    }

    private static MainActivity home(boolean board) throws Exception {
        TestSupport.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home's post board pops up first; the user closes it.
        if (board) {
            waitUntil(() -> top(home) instanceof PostBoardFragment);
            click(home, R.id.popup_close_bt);
        }
        click(home, R.id.main_tab_account);
        // Drops what the start opened (the permission request), so tests see only their own.
        while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        return home;
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a second click until it has). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity a, int id, String text) {
        EditText et = ((RichEditText) a.findViewById(id)).getEditText();
        et.setText(text);
    }

    public static Fragment top(FragmentActivity a) {
        java.util.List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        return fs.get(fs.size() - 1);
    }

    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? TestSupport.texts(d.getWindow().getDecorView()) : "";
    }

    public static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    public static void waitToast(String text) throws Exception {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
