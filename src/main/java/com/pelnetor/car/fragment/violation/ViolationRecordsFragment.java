/*
 * Shows one car's violation records in a multi-choice list and lets the user pick the ones that
 * can be paid for them, then opens the pay screen with the picked ids, amount and fee. Records
 * come from a serialized list passed in the arguments or, when none is given, from a query by car
 * id. The ListView's checked positions are the only selection state: row taps, the select-all
 * checkbox, the bottom summary and submit all read or write them. The car id must be set from the
 * arguments before onViewCreated, or the screen closes at once.
 */
package com.pelnetor.car.fragment.violation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.OffenceRecordsAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.ViolationPayFragment;
import com.pelnetor.car.fragment.base.SelectableListFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.model.violation.ViolationRecordInfo;
import com.pelnetor.car.model.violation.ViolationRecordListInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.ListUtils;
import com.pelnetor.car.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class ViolationRecordsFragment extends SelectableListFragment<ViolationRecordInfo> implements
        AdapterView.OnItemClickListener {

    /**
     * Used only as the screen title, and only when it is non-empty.
     */
    private String mCarNumber;

    // 车辆 ID
    private String mCarId;

    /**
     * Argument key for a preloaded record list; when it is present, getPageData shows the list
     * without sending a request.
     */
    public static final String KEY_RECORDS = "car.key.RECORDS";

    public static final String KEY_CAR_NUMBER = "car.key.NUMBER";

    @Bind(R.id.offence_bottom_detail_layout)
    View mBottomDetailLayout;

    @Bind(R.id.offence_record_checkbox)
    CheckBox mAllCb;

    @Bind(R.id.offence_record_total_tv)
    TextView mSelectedInfo;

    @Bind(R.id.offence_record_submit_bt)
    Button mSubmitBt;

    /**
     * Null means the records must be fetched from the server with mCarId.
     */
    private ViolationRecordListInfo mViolationRecordListInfo;

    /**
     * Without a record list, the fragment queries the server when it loads its page.
     */
    public static ViolationRecordsFragment newInstance(String carId, String carNumber) {
        Bundle args = new Bundle();
        args.putString("car.key.ID", carId);
        args.putString(KEY_CAR_NUMBER, carNumber);
        ViolationRecordsFragment fragment = new ViolationRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a record list, the fragment shows these records as they are and sends no query.
     */
    public static ViolationRecordsFragment newInstance(ViolationRecordListInfo listInfo, String carId, String carNumber) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RECORDS, listInfo);
        args.putString("car.key.ID", carId);
        args.putString(KEY_CAR_NUMBER, carNumber);
        ViolationRecordsFragment fragment = new ViolationRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        // getSerializable returns null when the key is absent, which selects the fetch path in
        // getPageData.
        mViolationRecordListInfo = (ViolationRecordListInfo) args.getSerializable(KEY_RECORDS);
        mCarId = args.getString("car.key.ID");
        mCarNumber = args.getString(KEY_CAR_NUMBER);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_offence_records;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The car id is needed for the query and for the pay screen, so without it the screen
        // cannot work and closes.
        if (mCarId == null) {
            toast("数据错误");
            finish();
        } else {
            if (!TextUtils.isEmpty(mCarNumber)) {
                setTitle(mCarNumber);
            }
            // Nothing is checked yet, so the bar reads 0 records and a zero total.
            updateBottom();
            mAllCb.setOnCheckedChangeListener(mAllCheckedChangeListener);
        }
    }

    @Override
    protected void initialRefreshableView(ListView refreshableView) {
        super.initialRefreshableView(refreshableView);
        // Multiple-choice mode makes the ListView track a checked flag per position; every
        // selection method here relies on that.
        refreshableView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        int padding = (int) getResources().getDimension(R.dimen.base_space_small);
        refreshableView.setPadding(0, padding, 0, padding);
        refreshableView.setClipToPadding(false);
        // Both refresh modes are off, so the list is loaded once per page load.
        setScrollRefreshEnable(false);
        setPullRefreshEnable(false);
        refreshableView.setOnItemClickListener(this);
    }

    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, ViolationRecordInfo> onCreateAdapter() {
        return new OffenceRecordsAdapter(mActivity, mForSelection);
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        if (mViolationRecordListInfo == null) {
            showProgress(true);
            getListData(false);
        } else {
            // Preloaded records skip the request, so the bottom bar and the submit button are
            // refreshed here instead.
            mAdapter.setData(mViolationRecordListInfo.getItems());
            updateBottom();
            updateSubmitButton();
        }
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    protected int getReturnHomePage() {
        return 1;
    }

    private void updateBottom() {
        ArrayList<ViolationRecordInfo> selected = new ArrayList<>();
        // Example: checked rows with amounts 100 and 50 give a count of 2 and a total of 150, both
        // formatted into the summary string.
        double total = 0.00f;
        // Null is returned when the list has no choice mode, so the guard leaves the summary at
        // zero.
        SparseBooleanArray checkedItemPositions = mRefreshListView.getCheckedItemPositions();
        if (checkedItemPositions != null) {
            // The sparse array also keeps positions that were checked and then unchecked, with
            // value false, so only true entries are counted.
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                int key = checkedItemPositions.keyAt(i);
                boolean value = checkedItemPositions.get(key);
                if (value) {
                    ViolationRecordInfo info = (ViolationRecordInfo) mAdapter.getItem(key);
                    selected.add(info);
                    total += info.getAmount();
                }
            }
        }
        mSelectedInfo.setText(String.format(getString(R.string.violation_records_selected_info),
                selected.size(), MoneyUtils.formatPlainMoney(total)));
    }

    /**
     * 判断是否有可选条目
     */
    private boolean updateSubmitButton() {
        boolean canProcess = false;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mSubmitBt.setEnabled(false);
        } else {
            List<ViolationRecordInfo> data = mAdapter.getData();
            for (ViolationRecordInfo info : data) {
                if (info.canProcess() && info.getPayStatus() == 0) {
                    canProcess = true;
                    break;
                }
            }
            mSubmitBt.setEnabled(canProcess);
        }
        return canProcess;
    }

    @Override
    protected void getListData(final boolean forMore) {
        super.getListData(forMore);
        doRequest(RequestFactory.createViolationQueryRequest(mCarId, new ApiRequestListener<ViolationRecordListInfo>(this) {
            @Override
            public void onSuccess(ViolationRecordListInfo response) {
                // The new data replaces the adapter contents, and the submit button is refreshed
                // against it.
                mAdapter.setData(response.getItems());
                updateSubmitButton();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                // Hides the progress indicator that getPageData showed before starting the
                // request.
                hideProgress();
            }
        }));
    }

    @Override
    protected Drawable getEmptyImgDrawable() {
        return getResources().getDrawable(R.drawable.no_records_icon);
    }

    @OnClick(R.id.offence_record_submit_bt)
    public void onSubmitButtonClick() {
        // Example: checked rows with amount/fee of 100/10 and 50/5 pass two ids, amount 150 and
        // fee 15 to the pay screen.
        SparseBooleanArray pos = mRefreshListView.getCheckedItemPositions();
        List<String> ids = new ArrayList<>();
        double amount = 0.0f;
        double fee = 0.0f;
        for (int i = 0; i < pos.size(); i++) {
            int key = pos.keyAt(i);
            boolean checked = pos.get(key);
            ViolationRecordInfo info = mAdapter.getData().get(key);
            if (info != null) {
                // Unchecked entries stay in the sparse array, so each entry's checked flag is
                // tested before its record is added.
                if (checked) {
                    ids.add(info.getId());
                    amount += info.getAmount();
                    fee += info.getFee();
                }
            }
        }
        if (ListUtils.isEmpty(ids)) {
            toast("请选择至少一条违章");
        } else {
            // Assumes the host activity is a SingleFragmentActivity; the pay fragment is added on
            // top of this one.
            FragmentNaviManager.addFragment(((SingleFragmentActivity) mActivity),
                    ViolationPayFragment.newInstance(ids, amount, fee, mCarId), true, true);
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        return "恭喜您当前没有违章记录";
    }

    @Override
    protected CharSequence getEmptyButtonText() {
        return "去加个油";
    }

    @Override
    protected void onEmptyButtonClick() {
        super.onEmptyButtonClick();
        // The empty-state button leaves this screen and returns to the home page.
        NavigationManager.backToHome(mActivity);
    }

    /**
     * Checks or clears every payable row and forces every other row unchecked, then refreshes the
     * bottom bar and the submit button. If no row is payable, the box is reset; that
     * setChecked(false) re-enters this listener with false and clears all rows.
     */
    private CompoundButton.OnCheckedChangeListener mAllCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        ViolationRecordInfo info = mAdapter.getData().get(i);
                        if (info != null &&
                                // 是否支持代缴
                                info.canProcess()
                                && info.getPayStatus() == 0) {
                            mRefreshListView.setItemChecked(i, isChecked);
                        } else {
                            mRefreshListView.setItemChecked(i, false);
                        }
                    }
                    updateBottom();
                    boolean can = updateSubmitButton();
                    if (!can) {
                        buttonView.setChecked(false);
                        if (mActivity != null) {
                            DialogFactory
                                    .makeSimpleAlertDialog(mActivity, "暂无可代缴违章").show();
                        }
                    }
                }
            };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViolationRecordInfo info = mAdapter.getData().get(position);
        if (info != null) {
            // Only a tap that checks a row is validated; unchecking is always allowed.
            if (mRefreshListView.isItemChecked(position)) {
                // Check Status
                if (!info.canProcess()) {
                    DialogFactory.makeSimpleAlertDialog(mActivity, "该违章暂不支持代缴").show();
                    // Undoes the check the tap just made, and the early return leaves the bottom
                    // summary unchanged.
                    mRefreshListView.setItemChecked(position, false);
                    return;
                }
                if (info.getPayStatus() != 0) {
                    DialogFactory.makeSimpleAlertDialog(mActivity, "该违章已经支付过，不能重复支付").show();
                    mRefreshListView.setItemChecked(position, false);
                    return;
                }
            }
        }
        // Any unchecked row means not everything is selected, so select-all is cleared with its
        // listener detached; otherwise the listener would run with false and clear every row.
        if (!mRefreshListView.isItemChecked(position)) {
            mAllCb.setOnCheckedChangeListener(null);
            mAllCb.setChecked(false);
            mAllCb.setOnCheckedChangeListener(mAllCheckedChangeListener);
        }
        updateBottom();
    }

}
