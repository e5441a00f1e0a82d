/*
 * Registers a car by asking for a province and city, a plate number, an engine number and a
 * vehicle identification code, then sends them as a violation query. The location row opens
 * PlaceSelectActivity with MAX_LEVEL set to 1 and stores the returned level map. The plate row is
 * a CarNumInputItem whose prefix is picked in a bottom PopupWindow listing CarNoHeadManager's
 * entries. If the query returns records, the user goes to ViolationRecordsActivity; otherwise
 * NavigationManager returns to home. The help icons on the two code rows push an
 * ImagePopupFragment that shows an example image.
 */
package com.pelnetor.car.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.ImagePopupFragment;
import com.pelnetor.car.fragment.base.BaseFormFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CarNoHeadManager;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.model.violation.ViolationRecordListInfo;
import com.pelnetor.car.ui.PlaceSelectActivity;
import com.pelnetor.car.ui.ViolationRecordsActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.AddressParseUtils;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.ListUtils;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.utils.TextStyleUtils;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.CarNumInputItem;
import com.pelnetor.car.view.PickerView;

import java.util.Map;

// 添加车辆
public class AddCarFragment extends BaseFormFragment implements CarNumInputItem.OnCarNumHeadClickListener {

    public static AddCarFragment newInstance() {

        Bundle args = new Bundle();

        AddCarFragment fragment = new AddCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final int REQUEST_CODE_LOCATION = 200;
    /**
     * Null until a place is picked. addCar reads keys 0 and 1 as province and city.
     */
    private Map<Integer, PlaceItemInfo> mSelectedAddress;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("添加新车");
    }

    @Override
    protected int getItemCountInSection(final int section) {
        // Rows: location, plate, engine number, identification code.
        return 3 + 1;
    }

    @Override
    protected BaseListItem getItem(final BaseListItem cacheItem, final IndexPath indexPath) {
        BaseListItem listItem;
        // A row is configured only when it is first created; a cached item comes back unchanged.
        // Row 1 is the only CarNumInputItem, and addCar and refreshHead cast row 1 on that basis.
        if (cacheItem == null) {
            if (indexPath.getIndex() == 1) {
                listItem = new CarNumInputItem(mActivity);
                ((CarNumInputItem) listItem).setOnCarNumHeadClickListener(this);
            } else {
                listItem = new BaseListItem(mActivity);
            }

            listItem.setPaddingStart((int) getResources().getDimension(R.dimen.base_space));
            listItem.setShowArrow(false);

            switch (indexPath.getIndex()) {
                case 0:
                    // The location row cannot be typed into. It shows "请选择" in the hint colour
                    // until refreshLocationItem replaces the text.
                    listItem.setText(createStarText("地点"))
                            .setDescColor(getResources().getColor(R.color.text_color_hint))
                            .setDesc("请选择").setEditable(false);
                    break;
                case 1:
                    listItem.setText(createStarText("车牌号码"));

                    ((TextView) listItem.findViewById(R.id.car_number_input_number_et)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    break;
                case 2:
                    // The help icon opens the example image for the engine number. Row 3 does the
                    // same with its own image.
                    listItem.setText(createStarText("发动机号码")).setHint("请填写").setEditable(true).setRightIcon(R.drawable.icon_help_symbol);
                    listItem.setOnRightIconClickListener(new BaseListItem.OnRightIconClickListener() {
                        @Override
                        public void onRightIconClick(final BaseListItem item) {
                            showPop(R.drawable.engine_id_example_img);
                        }
                    });
                    break;
                case 3:
                    listItem.setText(createStarText("车辆识别代号")).setHint("请填写").setEditable(true).setRightIcon(R.drawable.icon_help_symbol);
                    listItem.setOnRightIconClickListener(new BaseListItem.OnRightIconClickListener() {
                        @Override
                        public void onRightIconClick(final BaseListItem item) {
                            showPop(R.drawable.car_id_example_img);
                        }
                    });
                    break;
            }
        } else {
            listItem = cacheItem;
        }
        return listItem;
    }

    /**
     * Adds a "* " marker in front of each label. addCar requires all four rows.
     */
    private CharSequence createStarText(String text) {
        return TextStyleUtils.createHighlightString(null, "* ", text, false);
    }

    private void showPop(int imgResId) {
        // Assumes the hosting activity is a SingleFragmentActivity.
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, ImagePopupFragment.newInstance(imgResId), true, true);
    }

    @Override
    protected boolean hasSubmitButton() {
        return true;
    }

    @Override
    protected String getSubmitButtonText() {
        return "查询";
    }

    @Override
    protected void onItemClick(final IndexPath indexPath, final BaseListItem item) {
        if (indexPath.equals(IndexPath.create(0, 0))) {
            Intent intent = IntentFactory.createSimpleIntent(mActivity, PlaceSelectActivity.class);
            // MAX_LEVEL is 1 here, and addCar reads only levels 0 and 1 from the result.
            intent.putExtra("car.key.MAX_LEVEL", 1);
            startActivityForResult(intent, REQUEST_CODE_LOCATION);
        }
    }

    @Override
    protected void onSubmitButtonClick(final Button submitButton) {
        addCar();
    }

    private void addCar() {
        // Needs at least two entries, with both key 0 and key 1 non-null. For example, a map
        // holding only key 0 has size 1 and is rejected.
        if (mSelectedAddress == null || mSelectedAddress.size() < 2 || mSelectedAddress.get(0) == null || mSelectedAddress.get(1) == null) {
            toast("请选择地点");
        } else {
            String province = mSelectedAddress.get(0).getName();
            String city = mSelectedAddress.get(1).getName();

            // A picked place whose name is empty is rejected the same way.
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                toast("请选择地点");
            } else {
                String carNumber = ((CarNumInputItem) getItemAt(IndexPath.create(0, 1))).getCarNumber();
                String engineCode = getItemAt(IndexPath.create(0, 2)).getDescTv().getText().toString();
                String carCode = getItemAt(IndexPath.create(0, 3)).getDescTv().getText().toString();

                // Only the first empty field is reported. These checks cover the typed part of the
                // plate, before the head is added.
                if (TextUtils.isEmpty(carNumber)) {
                    toast("请输入车牌号码");
                } else if (TextUtils.isEmpty(engineCode)) {
                    toast("请输入发动机号码");
                } else if (TextUtils.isEmpty(carCode)) {
                    toast("请输入车辆识别代号");
                } else {
                    // Prepends the chosen head to the typed number. For example, head "H" and
                    // typed "12345" give "H12345".
                    carNumber = ((CarNumInputItem)getItemAt(IndexPath.create(0, 1))).getHead() + carNumber;

                    showProgress();
                    // Anonymous listeners can capture only final locals, so the reassigned
                    // carNumber is copied.
                    final String finalCarNumber = carNumber;
                    doRequest(RequestFactory.createViolationQueryRequest(province, city, carNumber, carCode, engineCode, new ApiRequestListener<ViolationRecordListInfo>(null) {
                        @Override
                        public void onSuccess(final ViolationRecordListInfo response) {
                            // With records, the records screen receives the whole response, the
                            // car id and the TO_HOME flag. Without records, backToHome is called
                            // with 1.
                            if (!ListUtils.isEmpty(response.getItems())) {
                                Intent intent = IntentFactory.createSimpleIntent(mActivity, ViolationRecordsActivity.class);
                                intent.putExtra("car.key.RECORDS", response);
                                intent.putExtra("car.key.TO_HOME", true);
                                intent.putExtra("car.key.ID", response.getCarId());
                                // The query above sends the plate exactly as entered; only this
                                // extra is upper-cased.
                                intent.putExtra("car.key.NUMBER", finalCarNumber.toUpperCase());
                                startActivity(intent);
                            } else {
                                NavigationManager.backToHome(mActivity, 1);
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
            }
        }
    }

    /**
     * Starts at 0, so the first entry is preselected on the first open. It changes on every
     * onPicked, even if the popup is then dismissed by an outside touch, and refreshHead applies
     * it only when Finish is pressed.
     */
    private int mPickedHeadIndex;
    /**
     * Created on the first head click and reused afterwards, so its content view is inflated only
     * once.
     */
    private PopupWindow mHeadSelectWindow;

    @Override
    public void onCarNumHeadClick(final View head) {
        // Hides the keyboard first so it does not cover the popup shown at the bottom.
        SoftInputUtils.hideSoftInput(mActivity);

        if (mHeadSelectWindow == null) {
            mHeadSelectWindow = new PopupWindow(mActivity);
            mHeadSelectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeadSelectWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background, together with setOutsideTouchable, lets a touch outside the
            // popup dismiss it.
            mHeadSelectWindow.setBackgroundDrawable(new BitmapDrawable());
            mHeadSelectWindow.setAnimationStyle(R.style.AnimationPopup);
            mHeadSelectWindow.setTouchable(true);
            mHeadSelectWindow.setFocusable(true);
            mHeadSelectWindow.setOutsideTouchable(true);

            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_car_no_head_popup, null);
            mHeadSelectWindow.setContentView(view);
        }

        // Selections, the current pick and both listeners are reset on every open, because the
        // content view is reused.
        PickerView pv = (PickerView) mHeadSelectWindow.getContentView().findViewById(R.id.head_popup_picker);
        pv.setSelections(CarNoHeadManager.asList());
        pv.select(mPickedHeadIndex);
        pv.setOnPickChangeListener(new PickerView.OnPickerListener() {
            @Override
            public void onPicking(final int index) {
            }

            @Override
            public void onPicked(final int index) {
                mPickedHeadIndex = index;
            }
        });

        Button finishButton = (Button) mHeadSelectWindow.getContentView().findViewById(R.id.head_popup_finish_bt);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dismisses the popup, then writes the head for the last picked index into row 1.
                mHeadSelectWindow.dismiss();
                refreshHead();
            }
        });
        mHeadSelectWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void refreshHead() {
        String head = CarNoHeadManager.get(mPickedHeadIndex);
        CarNumInputItem carNumInputItem = (CarNumInputItem) getItemAt(IndexPath.create(0, 1));
        carNumInputItem.setHead(head);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful location pick that carries data; anything else keeps the
        // previous selection.
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            mSelectedAddress = (Map<Integer, PlaceItemInfo>) data.getSerializableExtra("car.key.SELECTED_PLACE");
            refreshLocationItem();
        }
    }

    private void refreshLocationItem() {
        BaseListItem locationItem = getItemAt(IndexPath.create(0, 0));
        // Shows the parsed selection, passing "请选择" as the second argument.
        locationItem.setDesc(AddressParseUtils.parse(mSelectedAddress, "请选择"));
    }
}
