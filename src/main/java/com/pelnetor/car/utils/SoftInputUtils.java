package com.pelnetor.car.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Hides the keyboard shown for the view's window; does nothing without a view.
     */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and shows the keyboard for it, or for the child that took the focus.
     */
    public static void showSoftInput(Activity activity, View view) {
        view.requestFocus();
        View focus = view.findFocus();
        getManager(activity).showSoftInput(focus != null ? focus : view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager getManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
