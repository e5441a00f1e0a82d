/*
 * Builds the profile form: one section of three rows for avatar, mobile number and delivery
 * address. Rows are created by BaseFormFragment through getItem. The mobile number comes from the
 * stored user token. Each load requests profile info and writes the default address into the
 * address row's description. Tapping the address row opens the add-address screen when that
 * description is empty and the address list otherwise.
 */
package com.pelnetor.car.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFormFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.account.ProfileInfo;
import com.pelnetor.car.ui.AddAddressActivity;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.TextCenterItem;

/**
 * 个人资料
 */
public class ProfileFragment extends BaseFormFragment {
    public static ProfileFragment newInstance() {

        Bundle args = new Bundle();

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume after the first, so an address added or changed on another
        // screen shows up on return.
        if (!isFirstIn()) {
            getPageData();
        }
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    protected int getItemCountInSection(int section) {
        // Every section reports three rows, so with getSectionCount returning 1 the form holds
        // paths (0,0), (0,1) and (0,2).
        return 3;
    }

    @Override
    protected BaseListItem getItem(BaseListItem cacheItem, IndexPath indexPath) {
        if (indexPath.getSection() == 1) {
            BaseListItem item = null == cacheItem ? new TextCenterItem(mActivity) : cacheItem;
            item.setDesc("退出登录");
            item.setShowArrow(false);
            return item;
        } else {
            // Reuses the cached row when the form is rebuilt, so text already written into it,
            // such as the loaded address, is kept.
            BaseListItem item = null == cacheItem ? new BaseListItem(mActivity) : cacheItem;
            item.setPaddingStart((int) getResources().getDimension(R.dimen.base_space));
            item.setShowArrow(false);
            switch (indexPath.getIndex()) {
                case 0:
                    item.setText("头像");
                    // Static rows get no click listener from BaseFormFragment, so only the address
                    // row reacts to taps.
                    item.setUseForStatic(true);
                    item.setRightIcon(getResources().getDrawable(R.drawable.portrait));
                    item.setRightIconLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int padding = (int) getResources().getDimension(R.dimen.base_space);
                    item.setPaddingVertical(padding);
                    break;
                case 1:
                    item.setText("手机号");
                    // Falls back to an empty string when no token info is stored, so the
                    // description is never set from a missing token.
                    item.setDesc(null != UserManager.getUserTokenInfo() ? UserManager.getUserTokenInfo().getMobile() : "");
                    item.setUseForStatic(true);
                    break;
                case 2:
                    item.setText("收货地址");
                    item.setShowArrow(true);
                    // The address description may wrap to two lines instead of being cut to one.
                    item.getDescTv().setLines(2);
                    item.getDescTv().setSingleLine(false);
                    break;
            }
            return item;
        }

    }

    @Override
    protected boolean hasSubmitButton() {
        return false;
    }

    @Override
    protected void onItemClick(IndexPath indexPath, BaseListItem item) {
        if (indexPath.equals(IndexPath.create(0,2))) {
            // An empty description means no default address was returned, or the load has not
            // finished. The user is sent to add one; otherwise they are sent to the list.
            if (TextUtils.isEmpty(item.getDescTv().getText())) {
                startActivity(AddAddressActivity.class);
            } else {
                startActivity(AddressListActivity.class);
            }
        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        showProgress(true);
        doRequest(RequestFactory.createProfileInfoRequest(new ApiRequestListener<ProfileInfo>(this) {
            @Override
            public void onSuccess(ProfileInfo response) {
                String address = response.getDefaultAddress();
                // A null or empty address is written as "", which makes the click check route to
                // the add screen. This relies on recreateForm having already created the row at
                // (0,2).
                getItemAt(IndexPath.create(0, 2)).setDesc(TextUtils.isEmpty(address) ? "" : address);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                // Progress is hidden here so that both success and failure clear it.
                hideProgress();
            }
        }));
    }

}
