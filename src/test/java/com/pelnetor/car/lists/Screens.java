/*
 * Drives the app's activities in Robolectric the way a user moves between screens. start builds a
 * screen and records its controller in CONTROLLERS, next builds whatever screen the current one
 * asked to start and stops the parent, and close hands back the finished child's result, resumes
 * the parent and destroys the child. The other helpers find views by their shown text, tap them,
 * read the window's texts and wait for a text or toast. Every screen passed to next or close as
 * the parent, or to close as the child, must have been built through start, because their
 * lifecycle is driven through its recorded controller.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.view.BaseListItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Moves between the app's screens as a user does: tabs, taps, started screens and their results. */
final class Screens {

    /**
     * Maps each screen built by start to the controller that drives its lifecycle; start adds the
     * entry and close removes the child's entry when it destroys it.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private Screens() {
    }

    static Activity home(int tab) throws Exception {
        Intent intent = new Intent().putExtra("car.key.TAB", tab);
        // Tab 3 opens AccountActivity instead of MainActivity; every tab number goes into the same
        // "car.key.TAB" extra.
        return start(tab == 3 ? com.pelnetor.car.ui.AccountActivity.class : MainActivity.class, intent);
    }

    static Activity start(Class<? extends Activity> c, Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, so the returned screen is
        // already showing.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        // The always-true condition is used after each action here as a settle step before the
        // caller looks at the screen.
        waitUntil(() -> true);
        return controller.get();
    }

    /** Builds the screen that the activity started last. */
    static Activity next(Activity from) throws Exception {
        // Peeking first means a screen that started nothing fails with the intent in the message
        // and nothing is consumed.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no screen started from " + from + ": " + intent);
        }
        // Consumes the intent just peeked, so the next call to next sees the following start and
        // not this one again.
        shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The parent is paused and stopped before the child is built, as when a new screen covers
        // it; close later restarts and resumes it.
        CONTROLLERS.get(from).pause().stop();
        return start(c, intent);
    }

    /** The finished child goes away: its result reaches the parent if it was asked for, and the parent comes back. */
    static void close(Activity child, Activity parent) throws Exception {
        if (!child.isFinishing()) {
            throw new AssertionError("still open: " + shown(child));
        }
        try {
            giveResult(child, parent);
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
        // The result is delivered before the parent is restarted and resumed, so the parent sees
        // it before it shows again; only then is the child torn down and dropped from CONTROLLERS.
        CONTROLLERS.get(parent).restart().resume();
        CONTROLLERS.remove(child).pause().stop().destroy();
        waitUntil(() -> true);
    }

    /** Hands a finished screen's result to the screen that started it for a result, copied as the system does. */
    static void giveResult(Activity child, Activity parent) throws Exception {
        Intent data = shadowOf(child).getResultIntent();
        if (data != null) {
            // Writing the intent to a Parcel and reading it back gives the parent a copy, so
            // Serializable extras such as a picked item come back as new objects rather than the
            // child's own instances.
            Parcel p = Parcel.obtain();
            data.writeToParcel(p, 0);
            // The position must go back to 0 before reading, or createFromParcel would start
            // reading at the end of what was just written.
            p.setDataPosition(0);
            data = Intent.CREATOR.createFromParcel(p);
            p.recycle();
        }
        // The child's own intent is passed so the parent can match the result to the request that
        // started it; a null result intent is passed through unchanged.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), data);
        waitUntil(() -> true);
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void waitFor(Activity a, String text) throws Exception {
        try {
            // On a timeout the error is rethrown with the window's current texts, so a failure
            // shows what was on screen instead.
            waitUntil(() -> shown(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in: " + shown(a));
        }
    }

    static void waitToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast followed by another one is not
        // seen.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** The list's row whose texts hold text. */
    static View row(ListView list, String text) {
        // Only the rows the list currently has as children are searched, and the first row whose
        // texts contain the text, even as part of a longer text, is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in: " + texts(list));
    }

    static void tapRow(ListView list, String text) throws Exception {
        View row = row(list, text);
        // The position and item id come from the list and its adapter, so the click reaches the
        // item listener as a real tap on that row would.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        waitUntil(() -> true);
    }

    /** The form row titled title (a BaseListItem). */
    static BaseListItem item(Activity a, String title) {
        // Matches a BaseListItem whose title is exactly title, and only within views that are
        // visible.
        View v = find(a.getWindow().getDecorView(), title, true);
        if (v == null) {
            throw new AssertionError("no row " + title + " in: " + shown(a));
        }
        return (BaseListItem) v;
    }

    /** Taps the shown view whose text is text (a button). */
    static void tap(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text, false);
        if (v == null) {
            throw new AssertionError("no " + text + " in: " + shown(a));
        }
        // The matching text view may not be clickable itself, so the tap goes to the nearest
        // clickable ancestor; if none is clickable it goes to the root.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitUntil(() -> true);
    }

    private static View find(View v, String text, boolean rowTitle) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing inside it is matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (rowTitle && v instanceof BaseListItem && text.contentEquals(((BaseListItem) v).getTitleTv().getText())) {
            return v;
        }
        if (!rowTitle && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first in child order, so the first match in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, rowTitle);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list of the screen's top fragment. */
    /** Taps the view with the text in the dialog shown last. */
    static void dialogTap(String text) throws Exception {
        // Searches only the window of the dialog that was shown last, then climbs to a clickable
        // ancestor as tap does.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, false);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitUntil(() -> true);
    }

    static ListView list(Activity a) {
        Fragment top = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
        // With a fragment in single_fragment_container the list is looked up inside that
        // fragment's view; without one, in the whole window.
        return (ListView) (top != null ? top.getView() : a.getWindow().getDecorView()).findViewById(R.id.refresh_list);
    }

    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    static void back(Activity a) throws Exception {
        // A key down followed by a key up, as a hardware Back press sends them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> true);
    }

    static void server() throws Exception {
        TestSupport.server();
    }
}
