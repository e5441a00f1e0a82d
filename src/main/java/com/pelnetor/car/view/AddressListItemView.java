/*
 * A checkable list row that shows one saved address: the name, the mobile number, the assembled
 * address line and a default marker. getLayoutRes names the layout that holds the bound views.
 * setData fills those views from an AddressItemInfo. refreshItemStatus shows the left bar only
 * while selection is enabled and the row is checked.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public class AddressListItemView extends CheckableRelativeLayout {

    private AddressItemInfo mAddressItemInfo;

    @Bind(R.id.address_item_left_bar)
    View mLeftBar;

    @Bind(R.id.address_item_name_tv)
    TextView mNameTv;

    @Bind(R.id.address_item_mobile_tv)
    TextView mMobileTv;

    @Bind(R.id.address_item_address_tv)
    TextView mAddressTv;

    @Bind(R.id.address_list_item_right_icon)
    ImageView mRightIcon;

    @Bind(R.id.address_item_default_tv)
    TextView mDefaultTv;


    public AddressListItemView(Context context) {
        super(context);
    }

    public AddressListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        setBackgroundResource(R.drawable.base_list_item_background);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_address_item_view;
    }

    @Override
    protected void refreshItemStatus(){
        super.refreshItemStatus();
        // Highlighting needs both selection mode and the checked state. The bar is INVISIBLE
        // rather than GONE, so it keeps its space and the row's content does not shift when the
        // row is checked.
        mHighlight = mEnableSelection && isChecked();
        mLeftBar.setVisibility( mHighlight ? VISIBLE : INVISIBLE);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.d(this,"onLayout");
    }

    /**
     * The info must not be null, and the views must already be bound, because every field is
     * dereferenced without a check.
     */
    public void setData(AddressItemInfo addressItemInfo){
        mAddressItemInfo = addressItemInfo;

        LogUtils.d(this,"set 0");
        mNameTv.setText(mAddressItemInfo.getName());

        LogUtils.d(this,"set 1");
        mMobileTv.setText(mAddressItemInfo.getMobile());

        LogUtils.d(this,"set 2");
        StringBuilder addSb = new StringBuilder();
        String province=mAddressItemInfo.getProvince();
        String city = mAddressItemInfo.getCity();
        String district = mAddressItemInfo.getDistrict();

        // 直辖市时 city 已包含 province，不重复拼接
        if (province==null) province="";
        if (city==null) city="";
        if (district==null) district="";
        if (!city.contains(province)) {
            addSb.append(province);
        }
        addSb.append(city);
        addSb.append(district);
        addSb.append(mAddressItemInfo.getAddress());
        mAddressTv.setText(addSb.toString());

        LogUtils.d(this,"set 3");
        // GONE, not INVISIBLE, so a row that is not the default gives up the marker's space.
        mDefaultTv.setVisibility(mAddressItemInfo.isDefault() ? VISIBLE : GONE);

        LogUtils.d(this,"set 4 visibility");
    }



}
