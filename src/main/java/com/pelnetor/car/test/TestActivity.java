/*
 * Gives the debug menu its own screen by hosting TestFragment as the single fragment of a
 * SingleFragmentActivity.
 */
package com.pelnetor.car.test;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class TestActivity extends SingleFragmentActivity {
    @Override
    protected BaseFragment createFragment() {
        return TestFragment.newInstance();
    }
}
