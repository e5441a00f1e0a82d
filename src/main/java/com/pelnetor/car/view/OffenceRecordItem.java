/*
 * Checkable list row for one violation record. setData writes the reason, location, time, fine and
 * deducted points into text views bound by OffenceRecordItem$$ViewBinder. Each time
 * refreshItemStatus runs, the checkbox is set to the row's checked state.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.violation.ViolationRecordInfo;
import com.pelnetor.car.utils.MoneyUtils;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public class OffenceRecordItem extends CheckableRelativeLayout {

    @Bind(R.id.offence_record_item_checkbox)
    CheckBox mCheckBox;
    @Bind(R.id.offence_reason_tv)
    TextView mReasonTv;
    @Bind(R.id.offence_location_tv)
    TextView mLocationTv;
    @Bind(R.id.offence_record_time_tv)
    TextView mTimeTv;
    @Bind(R.id.offence_record_item_amount_tv)
    TextView mAmountTv;
    @Bind(R.id.offence_record_item_credit_tv)
    TextView mCreditTv;

    public OffenceRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OffenceRecordItem(Context context) {
        super(context);
    }

    public OffenceRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_offence_record_list_item_view;
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        // Sets the row background after the parent's set-up.
        setBackgroundResource(R.drawable.offence_record_item_bg);

        // android:descendantFocusability="blocksDescendants"
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void refreshItemStatus() {
        super.refreshItemStatus();
        mCheckBox.setChecked(isChecked());
    }

    public void setData(ViolationRecordInfo data) {
        mReasonTv.setText(data.getReason());
        mLocationTv.setText(data.getLocation());
        mTimeTv.setText(data.getTime());
        // The fine is formatted by MoneyUtils and the points are appended as they are, each after
        // a fixed label; a credit of 3, for example, shows as 扣分3.
        mAmountTv.setText("罚款" + MoneyUtils.formatPlainMoney(data.getAmount()));
        mCreditTv.setText("扣分" + data.getCredit());
    }

}
