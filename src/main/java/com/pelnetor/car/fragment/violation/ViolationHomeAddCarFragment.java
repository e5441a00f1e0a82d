/*
 * Shows the add-car form for a violation query: a plate prefix and number, an engine code, a car
 * code, a province and city pair, and a banner image from the home info. The plate prefix is
 * guessed from a one-shot AMap location unless the user has already picked one in the popup
 * picker. Tapping search checks the form. A logged-out user goes through login or register first,
 * and a logged-in user with a full form gets a violation query. That query either opens
 * ViolationRecordsActivity or makes the host reload the home info, and the place pair comes back
 * from PlaceSelectActivity through onActivityResult.
 */
package com.pelnetor.car.fragment.violation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.squareup.picasso.Picasso;
import com.pelnetor.car.R;
import com.pelnetor.car.fragment.ImagePopupFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.fragment.user.RegisterFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CarNoHeadManager;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.model.violation.ViolationHomeInfo;
import com.pelnetor.car.model.violation.ViolationRecordListInfo;
import com.pelnetor.car.ui.PlaceSelectActivity;
import com.pelnetor.car.ui.ViolationRecordsActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.ListUtils;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.CarNumInputItem;
import com.pelnetor.car.view.PickerView;

import java.util.Map;

public class ViolationHomeAddCarFragment extends BaseViolationHomeChildFragment
        implements BaseListItem.OnRightIconClickListener, AMapLocationListener, CarNumInputItem.OnCarNumHeadClickListener {
    /**
     * This is the only request code onActivityResult reacts to; the host forwards every result
     * here unfiltered.
     */
    private static final int REQUEST_CODE_LOCATION_SELECT = 200;
    @Bind(R.id.traffic_offence_top_img)
    ImageView mTopImageView;

    @Bind(R.id.traffic_offence_car_number_item)
    CarNumInputItem mCarNumItem;

    @Bind(R.id.traffic_offence_car_engine_id_item)
    BaseListItem mCarEngineIdItem;
    @Bind(R.id.traffic_offence_car_id_item)
    BaseListItem mCarIdItem;
    @Bind(R.id.traffic_offence_location_item)
    BaseListItem mLocationItem;

    /**
     * Built on first use in showCarNumberHead and reused on later shows.
     */
    private PopupWindow mHeadSelectWindow;
    /**
     * Index into CarNoHeadManager's list, starting at 0. It is set by the location result or the
     * picker and read by refreshHead.
     */
    private int mPickedHeadIndex;
    /**
     * Once true, initAmap starts no location client and onLocationChanged leaves the prefix alone.
     */
    private boolean mHeadSetByUser = false;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Key 0 holds the province and key 1 the city, as read in onSearchBtnClicked and
     * refreshLocationItem. It stays null until the place picker returns OK.
     */
    private Map<Integer, PlaceItemInfo> mSelectedLocation;

    public static ViolationHomeAddCarFragment newInstance(ViolationHomeInfo info) {
        Bundle args = new Bundle();
        // The info travels in the arguments so onFetchArguments in the base class can read it
        // back, including after the fragment is recreated.
        args.putSerializable(KEY_VIOLATION_HOME_INFO, info);
        ViolationHomeAddCarFragment fragment = new ViolationHomeAddCarFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_traffic_offence_addcar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams lp = mTopImageView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The banner height is a quarter of the screen width; for example, 1080 px wide gives
        // (int) 270.0 = 270 px.
        lp.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.25);

        mCarEngineIdItem.setOnRightIconClickListener(this);
        mCarIdItem.setOnRightIconClickListener(this);
        mCarNumItem.setOnCarNumHeadClickListener(this);

        // Both steps run after the views are bound, and the location lookup starts as soon as the
        // view exists.
        refreshImage();
        initAmap();
    }

    private void refreshImage() {
        // An empty URL loads nothing and leaves the view as it is.
        if (!TextUtils.isEmpty(mViolationHomeInfo.getImageUrl())) {
            Picasso.with(mActivity).load(mViolationHomeInfo.getImageUrl()).into(mTopImageView);
        }
    }

    @OnClick(R.id.traffic_offence_top_img)
    public void onTopImageClick() {
        // The banner only navigates when the info carries a non-empty jump URL.
        if (mViolationHomeInfo != null && !TextUtils.isEmpty(mViolationHomeInfo.getJumpUrl())) {
            startActivity(IntentFactory.createWebGatewayIntent(mActivity, mViolationHomeInfo.getJumpUrl()));
        }
    }

    @OnClick(R.id.traffic_offence_location_item)
    public void onLocationItemClick() {
        Intent intent = IntentFactory.createSimpleIntent(mActivity, PlaceSelectActivity.class);
        // The picker gets MAX_LEVEL 1, and its answer is read back in onActivityResult under
        // car.key.SELECTED_PLACE.
        intent.putExtra("car.key.MAX_LEVEL", 1);
        startActivityForResult(intent, REQUEST_CODE_LOCATION_SELECT);
    }

    private void initAmap() {
        if (!mHeadSetByUser) {
            String[] pers = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            // When checkPermission fails, both permissions are requested with code 0 and nothing
            // else happens now. The grant returns through onRequestPermissionsResult, which calls
            // initAmap again.
            if (!checkPermission(pers)) {
                requestPermissions(pers, 0);
            } else {
                mlocationClient = new AMapLocationClient(mActivity.getApplicationContext());
                mLocationOption = new AMapLocationClientOption();
                // One-shot mode, mock locations refused and device sensors only; the fix arrives
                // in onLocationChanged.
                mLocationOption.setOnceLocation(true);
                mLocationOption.setMockEnable(false);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                mlocationClient.setLocationListener(this);
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view starts its own client in initAmap, so the client goes with its view.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        initAmap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to requestPermissions above comes here, whatever fragment the activity shows
        // on top (the activity hands onPermissionGranted to that one only).
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, so a grant of fine location is enough to start the
            // client.
            onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String province = aMapLocation.getProvince();
        // An empty province keeps the prefix as it is and leaves the client running; a prefix the
        // user picked stays.
        if (!mHeadSetByUser && !TextUtils.isEmpty(province)) {
            // findHead maps the province name to an index into the prefix list, and refreshHead
            // then shows that entry on the plate item.
            mPickedHeadIndex = CarNoHeadManager.findHead(province);
            refreshHead();
            mlocationClient.stopLocation();
        }
    }

    @OnClick(R.id.traffic_offence_car_search_btn)
    public void onSearchBtnClicked() {
        // All fields are checked to record whether every one is filled. That flag only steers the
        // logged-out path, while the logged-in path checks again in order to choose a toast.
        boolean isAllSet = true;
        final String carNumber = mCarNumItem.getCarNumber();
        String engineCode = mCarEngineIdItem.getDescTv().getText().toString();
        String carCode = mCarIdItem.getDescTv().getText().toString();

        String province;
        // A missing map or entry counts as unset, and an entry with an empty name is caught by the
        // isEmpty test below.
        if (mSelectedLocation != null && mSelectedLocation.get(0) != null) {
            province = mSelectedLocation.get(0).getName();
        } else {
            province = "";
            isAllSet = false;
        }

        String city;
        if (mSelectedLocation != null && mSelectedLocation.get(1) != null) {
            city = mSelectedLocation.get(1).getName();
        } else {
            city = "";
            isAllSet = false;
        }

        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            isAllSet = false;
        }
        if (TextUtils.isEmpty(carNumber)) {
            isAllSet = false;
        }
        if (TextUtils.isEmpty(engineCode)) {
            isAllSet = false;
        }
        if (TextUtils.isEmpty(carCode)) {
            isAllSet = false;
        }

        if (!UserManager.isLogin()) {
            // The flag is copied now because the dismiss callback runs later, after the form may
            // have changed.
            final boolean fullInfo = isAllSet;
            UserManager.showLoginOrRegister((SingleFragmentActivity) mActivity, new PopupFragment.OnPopupFragmentDismissListener() {
                @Override
                public void onDismiss(BaseFragment f) {
                    // After a login with a full form the search runs again, now logged in. With a
                    // partial form only the home info reloads. A dismissal without login, a null
                    // fragment or a register leads to nothing.
                    if (f != null && UserManager.isLogin()) {
                        if (f instanceof LoginFragment) {
                            if (fullInfo) {
                                onSearchBtnClicked();
                            } else {
                                refreshViolation(null);
                            }
                        } else if (f instanceof RegisterFragment) {
                            // do nothing
                        }
                    }
                }
            });
        } else {
            // Checks run in this order: place, plate, engine code, car code. Only the first empty
            // one is reported, and the query is not sent.
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                toast("请选择地点");
            } else if (TextUtils.isEmpty(carNumber)) {
                toast("请输入车牌号码");
            } else if (TextUtils.isEmpty(engineCode)) {
                toast("请输入发动机号码");
            } else if (TextUtils.isEmpty(carCode)) {
                toast("请输入车辆识别代号");
            } else {
                // The plate sent is the prefix and the typed number joined with no separator.
                queryViolation(province, city, (mCarNumItem.getHead() + carNumber), carCode, engineCode);
            }
        }
    }

    private void queryViolation(String province, String city, final String carNumber, String carCode, String engineCode) {
        showProgress();
        doRequest(RequestFactory.createViolationQueryRequest(province, city, carNumber, carCode, engineCode, new ApiRequestListener<ViolationRecordListInfo>(null) {
            @Override
            public void onSuccess(ViolationRecordListInfo response) {
                // With records, the host reloads its info with its own listener and the records
                // screen opens with the list, car id and plate. An empty list only reloads the
                // home info through this fragment's listener.
                if (!ListUtils.isEmpty(response.getItems())) {
                    mViolationFragment.refreshViolation(null);
                    Intent intent = IntentFactory.createSimpleIntent(mActivity, ViolationRecordsActivity.class);
                    intent.putExtra("car.key.RECORDS", response);
                    intent.putExtra("car.key.ID", response.getCarId());
                    // Upper-casing applies to this extra only; the query itself used the plate as
                    // typed.
                    intent.putExtra("car.key.NUMBER", carNumber.toUpperCase());
                    startActivity(intent);
                } else {
                    refreshViolation(null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    private void refreshViolation(String carId) {
        showProgress();
        // The request goes out through the host, but this listener decides what happens. It
        // updates the host's stored info and switches children only when the response is logged in
        // with a previous query, which is the case where changeContent picks the records child.
        mViolationFragment.refreshViolation(carId, new ApiRequestListener<ViolationHomeInfo>(null) {
            @Override
            public void onSuccess(ViolationHomeInfo response) {
                mViolationHomeInfo = response;
                mViolationFragment.setViolationHomeInfo(mViolationHomeInfo);
                if (mViolationHomeInfo.isLogin() && mViolationHomeInfo.hasLastQuery()) {
                    mViolationFragment.changeContent(mViolationHomeInfo);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
    }

    public void showCarNumberHead() {
        // The keyboard is hidden before the picker window appears at the bottom of the decor view.
        SoftInputUtils.hideSoftInput(mActivity);
        if (mHeadSelectWindow == null) {
            mHeadSelectWindow = new PopupWindow(mActivity);
            mHeadSelectWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mHeadSelectWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mHeadSelectWindow.setBackgroundDrawable(new BitmapDrawable());
            mHeadSelectWindow.setAnimationStyle(R.style.AnimationPopup);
            mHeadSelectWindow.setTouchable(true);
            mHeadSelectWindow.setFocusable(true);
            mHeadSelectWindow.setOutsideTouchable(true);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_car_no_head_popup, null);
            mHeadSelectWindow.setContentView(view);
        }

        // The list, selection and listeners are set again on every show, so the picker opens at
        // the current mPickedHeadIndex.
        PickerView pv = (PickerView) mHeadSelectWindow.getContentView().findViewById(R.id.head_popup_picker);
        pv.setSelections(CarNoHeadManager.asList());
        pv.select(mPickedHeadIndex);
        pv.setOnPickChangeListener(new PickerView.OnPickerListener() {
            @Override
            public void onPicking(int selection) {

            }

            @Override
            public void onPicked(int selection) {
                // A pick only stores the index and marks the prefix as chosen by the user. The
                // plate item changes through the Finish button's refreshHead, and from then on
                // location results are ignored.
                mPickedHeadIndex = selection;
                mHeadSetByUser = true;
            }
        });
        Button finishButton = (Button) mHeadSelectWindow.getContentView().findViewById(R.id.head_popup_finish_bt);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadSelectWindow.dismiss();
                refreshHead();
            }
        });
        mHeadSelectWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void refreshHead() {
        String head = CarNoHeadManager.get(mPickedHeadIndex);
        mCarNumItem.setHead(head);
    }

    private void showPop(int imgResId) {
        // The cast requires the host activity to be a SingleFragmentActivity.
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, ImagePopupFragment.newInstance(imgResId), true, true);
    }

    @Override
    public void onCarNumHeadClick(View head) {
        showCarNumberHead();
    }

    @Override
    public void setHomeInfo(ViolationHomeInfo info) {
        // Besides storing the info, this reloads the banner, so a host refresh shows the new image
        // without rebuilding the child.
        mViolationHomeInfo = info;
        refreshImage();
    }

    @Override
    public void onRightIconClick(BaseListItem item) {
        // Items are compared by identity to choose the example image; any other item is ignored.
        if (item == mCarEngineIdItem) {
            showPop(R.drawable.engine_id_example_img);
        } else if (item == mCarIdItem) {
            showPop(R.drawable.car_id_example_img);
        }
    }

    private void refreshLocationItem() {
        // The description shows province and city, joined by a full-width comma, only when both
        // levels exist; otherwise it falls back to the hint colour and the prompt.
        if (mSelectedLocation != null && mSelectedLocation.get(0) != null && mSelectedLocation.get(1) != null) {
            mLocationItem.setDescColor(getResources().getColor(R.color.text_color_body));
            mLocationItem.setDesc(mSelectedLocation.get(0).getName() + "，" + mSelectedLocation.get(1).getName());
        } else {
            mLocationItem.setDescColor(getResources().getColor(R.color.text_color_hint));
            mLocationItem.setDesc("请选择");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_SELECT:
                // A cancelled pick keeps the earlier selection. The extra is cast unchecked to the
                // map keyed 0 and 1.
                if (resultCode == Activity.RESULT_OK) {
                    mSelectedLocation = (Map<Integer, PlaceItemInfo>)
                            data.getSerializableExtra("car.key.SELECTED_PLACE");
                    refreshLocationItem();
                }
                break;
        }
    }
}
