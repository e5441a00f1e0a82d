/*
 * Hosts the violation records fragment, building it from intent extras. When a serialized record
 * list is passed, the fragment gets that list together with the ID and NUMBER strings; otherwise
 * it gets only those two strings.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.violation.ViolationRecordsFragment;
import com.pelnetor.car.model.violation.ViolationRecordListInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class ViolationRecordsActivity extends SingleFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        ViolationRecordListInfo records = (ViolationRecordListInfo) getIntent()
                .getSerializableExtra("car.key.RECORDS");
        BaseFragment fragment;
        // A missing records extra gives null and picks the factory that takes only the two
        // strings.
        if (records != null) {
            fragment = ViolationRecordsFragment.newInstance(records,
                    getIntent().getStringExtra("car.key.ID"),
                    getIntent().getStringExtra("car.key.NUMBER"));
        } else {
            fragment = ViolationRecordsFragment.newInstance(
                    getIntent().getStringExtra("car.key.ID"),
                    getIntent().getStringExtra("car.key.NUMBER"));
        }
        return fragment;
    }

}
