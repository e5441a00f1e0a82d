/*
 * Collects a contact name, a mobile number, a province/city/district and a street address in a
 * four-row form, with a default-address checkbox below the last row, and submits them as an add or
 * an update request. A serialized AddressItemInfo in the arguments switches the fragment into edit
 * mode: it prefills the rows, and the update request carries its id. The district row opens
 * PlaceSelectActivity. The returned map from level index to PlaceItemInfo is kept in
 * mSelectedAddress and feeds both the row text and the submitted values. In selection mode, a
 * successful add swaps in the address list through the navigator instead of closing.
 */
package com.pelnetor.car.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFormFragment;
import com.pelnetor.car.fragment.navi.IFragmentNavigator;
import com.pelnetor.car.fragment.navi.INaviFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.ui.PlaceSelectActivity;
import com.pelnetor.car.utils.AddressParseUtils;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.view.BaseListItem;

import java.util.Map;

// 新增/编辑地址
public class AddAddressFragment extends BaseFormFragment implements INaviFragment {

    /**
     * Pass null for toEdit to add a new address. forSelection only decides where a successful add
     * navigates.
     */
    public static AddAddressFragment newInstance(AddressItemInfo toEdit, boolean forSelection) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TO_EDIT, toEdit);
        args.putBoolean("car.key.FOR_SELECTION", forSelection);
        AddAddressFragment fragment = new AddAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String KEY_TO_EDIT = "car.key.TO_EDIT";
    public static final int REQUEST_CODE_PLACE_SELECT = 100;

    private boolean mForSelection;
    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        mToEditItemInfo = (AddressItemInfo) args.getSerializable(KEY_TO_EDIT);
        mForSelection = args.getBoolean("car.key.FOR_SELECTION");
    }

    private AddressItemInfo mToEditItemInfo;
    /**
     * Set only in onViewCreated when an item to edit exists. It decides which fields validation
     * requires and whether submit adds or updates.
     */
    boolean mIsEdit;
    /**
     * Null until a place is picked. Keys 0, 1 and 2 are read as province, city and district.
     */
    private Map<Integer, PlaceItemInfo> mSelectedAddress;
    /**
     * Used only after a successful add in selection mode.
     */
    IFragmentNavigator mFragmentNavigator;

    @Override
    protected int getItemCountInSection(final int section) {
        // Four rows: name, mobile, district, detailed address. These indices match the switch in
        // getItem and every IndexPath lookup below.
        return 3 + 1;
    }

    CheckBox mDefaultCb;
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflating against a throwaway LinearLayout without attaching it gives the checkbox
        // container layout params. addViewAfterItem then places the container after row 3.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_address_for_default, new LinearLayout(getContext()), false);
        mDefaultCb = (CheckBox) container.findViewById(R.id.add_address_cb);
        addViewAfterItem(container, IndexPath.create(0, 3));

        if (mToEditItemInfo != null) {
            mIsEdit = true;
            setTitle("编辑地址");
            mDefaultCb.setChecked(mToEditItemInfo.isDefault());
            // An address that is already the default cannot be unchecked here.
            if (mToEditItemInfo.isDefault()) {
                mDefaultCb.setEnabled(false);
            }
        }
        getItemAt(IndexPath.create(0, 0)).getDescTv().requestFocus();
    }

    @Override
    protected BaseListItem getItem(final BaseListItem cacheItem, final IndexPath indexPath) {
        BaseListItem listItem;
        if (cacheItem == null) {
            listItem = new BaseListItem(mActivity);
        } else {
            listItem = cacheItem;
        }

        listItem.setPaddingStart((int) getResources().getDimension(R.dimen.base_space));
        listItem.setShowArrow(false);

        switch (indexPath.getIndex()) {
            case 0:
                listItem.setText("姓名").setEditable(true).setHint("请填写");
                if (mToEditItemInfo != null) {
                    listItem.setDesc(mToEditItemInfo.getName());
                }
                break;
            case 1:
                listItem.setText("手机号").setHint("请填写").setEditable(true);
                listItem.getDescTv().setInputType(InputType.TYPE_CLASS_PHONE);
                if (mToEditItemInfo != null) {
                    listItem.setDesc(mToEditItemInfo.getMobile());
                }
                break;
            case 2:
                // The district row is not editable and shows the original district text, or empty
                // text when adding. A click on it opens the place picker in onItemClick.
                listItem.setText("省、市、区").setHint("请选择")
                        .setDesc(getToEditDistrictText());
                listItem.getDescTv().setSingleLine(false);
                break;
            case 3:
                listItem.setText("详细地址").setEditable(true);
                listItem.setHint("请填写");
                listItem.getDescTv().setSingleLine(false);
                listItem.getDescTv().setLines(2);
                listItem.getDescTv().setMaxLines(2);
                if (mToEditItemInfo != null) {
                    listItem.setDesc(mToEditItemInfo.getAddress());
                }
                break;
        }

        return listItem;
    }

    /**
     * Concatenates without separators, so province "P", city "C" and district "D" give "PCD".
     */
    private String getToEditDistrictText() {
        if (mToEditItemInfo != null) {
            return mToEditItemInfo.getProvince() + mToEditItemInfo.getCity() + mToEditItemInfo.getDistrict();
        }
        return "";
    }

    @Override
    protected boolean hasSubmitButton() {
        return true;
    }

    @Override
    protected String getSubmitButtonText() {
        return "确认";
    }

    @Override
    protected void onSubmitButtonClick(final Button submitButton) {
        super.onSubmitButtonClick(submitButton);

        String name = getItemAt(IndexPath.create(0, 0)).getDescTv().getText().toString().trim();
        String mobile = getItemAt(IndexPath.create(0, 1)).getDescTv().getText().toString().trim();
        String address = getItemAt(IndexPath.create(0, 3)).getDescTv().getText().toString().trim();

        // Only the first failing check is reported. The district is required only when adding,
        // because an edit without a new pick keeps the original.
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
        } else if (!mIsEdit && mSelectedAddress == null) {
            toast("请选择省、市、区");
        } else if (TextUtils.isEmpty(address)) {
            toast("请输入详细地址");
        } else {
            // The progress shown here is hidden in the request listener's onFinish, whether the
            // request succeeds or fails.
            showProgress();

            // When editing without a new selection, keep the original district
            String province = (mIsEdit && mSelectedAddress == null) ? mToEditItemInfo.getProvince() : getSelectedAddressText(0);
            String city = (mIsEdit && mSelectedAddress == null) ? mToEditItemInfo.getCity() : getSelectedAddressText(1);
            String district = (mIsEdit && mSelectedAddress == null) ? mToEditItemInfo.getDistrict() : getSelectedAddressText(2);

            // When editing the current default, the checkbox is disabled but still checked, so
            // true is sent again.
            boolean isDefault = mDefaultCb.isChecked();
            if (mIsEdit) {
                update(name, mobile, province, city, district, address, isDefault);
            } else {
                add(name, mobile, province, city, district, address, isDefault);
            }
        }
    }

    /**
     * On success in selection mode, this replaces itself with
     * AddressListFragment.newInstance(true); otherwise it finishes. On failure it shows the
     * server's message.
     */
    private void add(String name, String mobile, String province, String city, String district, String address, boolean isDefault) {
        doRequest(RequestFactory.createAddAddressRequest(name, mobile, province, city, district, address, isDefault, new ApiRequestListener<Info>(null) {
            @Override
            public void onSuccess(final Info response) {
                toast("添加成功");
                if (mForSelection) {
                    mFragmentNavigator.replaceFragment(AddressListFragment.newInstance(true));
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    private void update(String name, String mobile, String province, String city, String district, String address, boolean isDefault) {
        // Identifies the record by the original item's id. On success it always finishes, whatever
        // mForSelection is.
        doRequest(RequestFactory.createUpdateAddressRequest(mToEditItemInfo.getId(), name, mobile, province, city, district, address, isDefault, new ApiRequestListener<Info>(null) {
            @Override
            public void onSuccess(final Info response) {
                toast("修改成功");
                finish();
            }

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    @Override
    protected void onItemClick(IndexPath indexPath, BaseListItem item) {
        // Only the district row reacts to clicks. The result arrives in onActivityResult under
        // REQUEST_CODE_PLACE_SELECT.
        if (indexPath.equals(IndexPath.create(0, 2))) {
            startActivityForResult(IntentFactory.createSimpleIntent(mActivity, PlaceSelectActivity.class), REQUEST_CODE_PLACE_SELECT);
        }
    }

    private void refreshAddress() {
        BaseListItem locationItem = getItemAt(IndexPath.create(0, 2));
        // Passes the original district text, which is empty when adding, as the second argument
        // alongside the new selection.
        locationItem.setDesc(AddressParseUtils.parse(mSelectedAddress, getToEditDistrictText()));
    }

    private String getSelectedAddressText() {
        return getSelectedAddressText(0) + getSelectedAddressText(1) + getSelectedAddressText(2);
    }

    /**
     * Callers must ensure mSelectedAddress is non-null. onSubmitButtonClick reaches this only when
     * a selection exists. A missing level yields an empty string.
     */
    private String getSelectedAddressText(int index) {
        PlaceItemInfo placeItemInfo = mSelectedAddress.get(index);
        return placeItemInfo == null ? "" : placeItemInfo.getName();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection untouched.
        if (requestCode == REQUEST_CODE_PLACE_SELECT && resultCode == Activity.RESULT_OK) {
            mSelectedAddress = (Map<Integer, PlaceItemInfo>) data.getSerializableExtra("car.key.SELECTED_PLACE");
            refreshAddress();
        }
    }

    @Override
    public void setFragmentNavigator(final IFragmentNavigator iFragmentNavigator) {
        this.mFragmentNavigator = iFragmentNavigator;
    }
}
