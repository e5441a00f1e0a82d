/*
 * Activity that hosts one BaseFragment in a single container and forwards key-up events and
 * permission results to whichever fragment sits there. On a fresh start it places the fragment
 * from createFragment. After recreation it puts back the fragments that the fragment manager
 * restored instead of making a new one.
 */
package com.pelnetor.car.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;

public abstract class SingleFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        // On recreation, the first restored fragment replaces the container's content, and later
        // fragments that are still added are removed and added again, all in one transaction. If
        // the first entry is null, nothing is committed and a new fragment is created instead.
        // Null entries after the first are skipped.
        BaseFragment fragment = null;
        if(savedInstanceState != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            int count = getSupportFragmentManager().getFragments().size();
            boolean doCommit = true;
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < count; i++) {
                Fragment oldFragment = getSupportFragmentManager().getFragments().get(i);
                if(oldFragment == null) {
                    if(i == 0) {
                        fragment = createFragment();
                        doCommit = false;
                        break;
                    } else {
                        continue;
                    }
                }
                if(i == 0) {
                    tx.replace(R.id.single_fragment_container, oldFragment);
                } else if (oldFragment.isAdded()) {
                    tx.remove(oldFragment);
                    tx.add(R.id.single_fragment_container, oldFragment);
                }
            }
            if(doCommit) {
                tx.commit();
            }
        } else {
            fragment = createFragment();
        }
        if (fragment != null) {
            // Runs only when a new fragment was made: on a fresh start, or when the first restored
            // entry was null.
            getSupportFragmentManager().beginTransaction().replace(R.id.single_fragment_container, fragment).commit();
        }
    }

    /**
     * Subclasses may override the layout, but it must contain single_fragment_container, because
     * every transaction in this class targets that id.
     */
    protected int getLayoutRes() {
        return R.layout.activity_single_fragment;
    }

    protected abstract BaseFragment createFragment();

    /**
     * Returns the fragment currently in the container, or null when the container is empty.
     */
    protected BaseFragment findFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
    }

    /**
     * 先交给当前Fragment处理按键事件，未处理时再交给Activity
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(findFragment() != null && findFragment().onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // The activity's own hook runs first, then the current fragment receives the same request
        // code.
        super.onPermissionGranted(requestCode);
        BaseFragment fragment = findFragment();
        if(fragment != null) {
            fragment.onPermissionGranted(requestCode);
        }
    }

    @Override
    protected void onPermissionNotGranted(int requestCode) {
        super.onPermissionNotGranted(requestCode);
        BaseFragment fragment = findFragment();
        if(fragment != null) {
            fragment.onPermissionNotGranted(requestCode);
        }
    }

}
