/*
 * Single-fragment activity whose fragments navigate by swapping one another into the shared
 * container. The subclass supplies the first fragment. That fragment, and every fragment passed to
 * replaceFragment, gets this activity as its navigator when it implements INaviFragment, so it can
 * call replaceFragment in turn. Every swap fades in and out.
 */
package com.pelnetor.car.ui.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.navi.IFragmentNavigator;
import com.pelnetor.car.fragment.navi.INaviFragment;

public abstract class NavigatorFragmentActivity extends SingleFragmentActivity implements IFragmentNavigator {

    /**
     * Final, so subclasses supply the first fragment through createInitialFragment; a null
     * fragment throws.
     */
    @Override
    protected final BaseFragment createFragment() {
        BaseFragment fragment = createInitialFragment();
        if (fragment == null) {
            throw new RuntimeException("initial fragment can not be null");
        } else if (fragment instanceof INaviFragment) {
            ((INaviFragment) fragment).setFragmentNavigator(this);
        }
        return fragment;
    }

    @Override
    public void replaceFragment(BaseFragment fragment) {
        // A null name keeps the swap off the back stack, so Back does not return to the previous
        // fragment.
        replaceFragment(fragment, null);
    }

    private void replaceFragment(BaseFragment fragment, String name) {
        if(fragment != null) {
            if (fragment instanceof INaviFragment) {
                ((INaviFragment) fragment).setFragmentNavigator(this);
            }
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction tx = manager.beginTransaction();
            tx.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            tx.replace(R.id.single_fragment_container, fragment);
            if (!TextUtils.isEmpty(name)) {
                tx.addToBackStack(name);
            }
            tx.commit();
        }
    }

    protected abstract BaseFragment createInitialFragment();
}
