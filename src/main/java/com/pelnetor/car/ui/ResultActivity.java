/*
 * Shows an order result screen chosen by an integer type in the intent. The screen gets a
 * serialized Info payload, cast to the order class that matches the type.
 */
package com.pelnetor.car.ui;

import android.os.Bundle;

import com.pelnetor.car.fragment.ViolationResultFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.result.BaseResultFragment;
import com.pelnetor.car.fragment.result.OilResultFragment;
import com.pelnetor.car.fragment.result.RescueResultFragment;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.model.violation.ViolationOrderItemInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class ResultActivity extends SingleFragmentActivity {
	
	public static final String KEY_RESULT_TYPE = "car.key.RESULT_TYPE";
	
	public static final int RESULT_TYPE_INVALID = -1;
	
	public static final int RESULT_TYPE_OIL = 0;
	
	public static final int RESULT_TYPE_RESCUE = 1;
	
	public static final int RESULT_TYPE_VIOLATION = 2;
	
	public static final int RESULT_TYPE_TEST = -2;
	
	private int mResultType;
	
	private Info mInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Both extras are read before super.onCreate, so the fields are already set for any
		// base-class code that runs inside it.
		mResultType = getIntent().getIntExtra(KEY_RESULT_TYPE, RESULT_TYPE_INVALID);
		mInfo = (Info) getIntent().getSerializableExtra("car.key_RESULT_INFO");
		
		// A missing type, or a type of -1, asks the activity to finish, yet super.onCreate still
		// runs because Android requires it to be called.
		if(mResultType == RESULT_TYPE_INVALID) {
			finish();
		}
		
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected BaseFragment createFragment() {
		
		BaseResultFragment fragment = null;
		
		// Each cast needs a payload of that type's class, so type 0 needs an OilOrderItemInfo; any
		// other class throws ClassCastException.
		switch(mResultType) {
		case RESULT_TYPE_OIL:
			fragment = OilResultFragment.newInstance((OilOrderItemInfo) mInfo);
			break;
		case RESULT_TYPE_RESCUE:
			fragment = RescueResultFragment.newInstance((RescueOrderItemInfo) mInfo);			
			break;
		case RESULT_TYPE_VIOLATION:
			fragment = ViolationResultFragment.newInstance((ViolationOrderItemInfo) mInfo);
			break;
		case RESULT_TYPE_TEST:
			break;
		}
		
		return fragment;
	}

}
