/*
 * Returns to MainActivity with CLEAR_TOP, passing the tab index in the "car.key.TAB" extra, then
 * fades out and finishes the calling activity. The overloads default to tab 0 and no new task.
 */
package com.pelnetor.car.manager;

import android.app.Activity;
import android.content.Intent;

import com.pelnetor.car.R;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.utils.IntentFactory;

public class NavigationManager {

    public static void backToHome(Activity context) {
        backToHome(context, 0, false);
    }

    public static void backToHome(Activity context, int tab) {
        backToHome(context, tab, false);
    }

    public static void backToHome(Activity context, boolean newTask) {
        backToHome(context, 0, newTask);
    }

    public static void backToHome(Activity context, int tab, boolean newTask) {
        int flag = newTask ? Intent.FLAG_ACTIVITY_NEW_TASK : 0;
        // CLEAR_TOP is always set, so if MainActivity is already in the task, the activities above
        // it are removed instead of stacking another copy.
        flag |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Intent intent = IntentFactory.createIntentWithFlags(context, MainActivity.class, flag);
        intent.putExtra("car.key.TAB", tab);
        context.startActivity(intent);
        // Applied right after startActivity so the fade replaces the default transition before the
        // caller finishes.
        context.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        context.finish();
    }

}
