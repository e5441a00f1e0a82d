/*
 * Pushes and pops fragments in the single container of a SingleFragmentActivity as back-stack
 * entries. Adding leaves the covered fragment in place without pausing it. For that reason
 * addFragment calls onPause on the current fragment and its visible children, and popFragment
 * calls onResume on whatever the container shows after the pop. The two calls are meant to be used
 * as a pair.
 */
package com.pelnetor.car.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.ListUtils;
import com.pelnetor.car.utils.LogUtils;

import java.util.List;

public class FragmentNaviManager {

    private static final String TAG = "FragmentNaviManager";

    /**
     * Back-stack name used when none is given, so popFragment(activity, DEFAULT_NAME) targets the
     * newest unnamed push.
     */
    public static final String DEFAULT_NAME = "pop";

    public static void addFragment(SingleFragmentActivity activity, Fragment fragment, String name, boolean enterAnim, boolean popAnim) {
        if (activity == null || fragment == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();

        // The cast assumes the container always holds a BaseFragment.
        BaseFragment currFragment = (BaseFragment) fm.findFragmentById(R.id.single_fragment_container);
        if (currFragment != null) {
            // Classes are compared by name, so pushing another instance of the class already on
            // top is ignored.
            if (currFragment.getClass().getName().equals(fragment.getClass().getName())) {
                LogUtils.e(TAG, "ignore same popup");
                return;
            }

            // pause the covered fragment and its visible children
            currFragment.onPause();
            FragmentManager fmChild = currFragment.getChildFragmentManager();
            List<Fragment> fragments = fmChild.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    if (f != null && !f.isDetached() && f.isVisible()) {
                        f.onPause();
                    }
                }
            }
        }

        FragmentTransaction tr = fm.beginTransaction();
        // Arguments are enter, exit, popEnter, popExit. For example, enterAnim alone animates the
        // push and leaves the pop unanimated, and neither flag keeps the default transitions.
        if (enterAnim && popAnim) {
            tr.setCustomAnimations(R.anim.popup_fadein, R.anim.popup_fadeout
                    , R.anim.popup_fadein, R.anim.popup_fadeout);
        } else if (enterAnim) {
            tr.setCustomAnimations(R.anim.popup_fadein, R.anim.popup_fadeout
                    , 0, 0);
        } else if (popAnim) {
            tr.setCustomAnimations(0, 0
                    , R.anim.popup_fadein, R.anim.popup_fadeout);
        }

        tr.add(R.id.single_fragment_container, fragment);
        // A null or empty name is stored as "pop".
        tr.addToBackStack(TextUtils.isEmpty(name) ? DEFAULT_NAME : name);
        tr.commit();
    }

    public static void addFragment(SingleFragmentActivity activity, Fragment fragment, boolean enterAnim, boolean popAnim) {
        addFragment(activity, fragment, null, enterAnim, popAnim);
    }

    public static void popFragment(SingleFragmentActivity activity, String name) {
        if (activity != null) {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                if (!TextUtils.isEmpty(name)) {
                    // With flags 0, this pops every entry above the newest one with this name and
                    // keeps that entry; if no entry has the name, nothing is popped.
                    fm.popBackStackImmediate(name, 0);
                } else {
                    // Pops only the top entry.
                    fm.popBackStackImmediate();
                }

                // resume the uncovered fragment and its visible children
                BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.single_fragment_container);
                // Runs after the immediate pop, so the container already shows the uncovered
                // fragment.
                if (fragment != null) {
                    fragment.onResume();
                    FragmentManager fmChild = fragment.getChildFragmentManager();
                    List<Fragment> fragments = fmChild.getFragments();
                    if (!ListUtils.isEmpty(fragments)) {
                        for (int i = 0; i < fragments.size(); i++) {
                            Fragment f = fragments.get(i);
                            if (f != null && !f.isDetached() && f.isVisible()) {
                                f.onResume();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure during the pop or the resume calls is printed and swallowed.
                e.printStackTrace();
            }
        }
    }
}
