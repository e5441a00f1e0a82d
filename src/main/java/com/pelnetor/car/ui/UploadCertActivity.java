package com.pelnetor.car.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pelnetor.car.fragment.UploadCertFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class UploadCertActivity extends SingleFragmentActivity {

	@Override
	protected BaseFragment createFragment() {
		return UploadCertFragment.newInstance(getIntent().getStringExtra("car.key.ID"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Capture and pick are started by the activity, so neither result reaches
		// UploadCertFragment on its own. The fragment index bits are masked off.
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof UploadCertFragment) {
				f.onActivityResult(requestCode & 0xffff, resultCode, data);
			}
		}
	}

}
