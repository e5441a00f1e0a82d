/*
 * Provides a form for entering a car's details before paying for rescue, built as six rows in one
 * section: plate number, engine number, vehicle identification number, owner name, contact and
 * brand/series. Row 0 is a plate input whose head is chosen in a bottom PopupWindow picker. Rows 1
 * and 2 have help icons that open example images, and tapping row 5 starts the brand selection
 * activity, whose result sets the brand and series ids. On submit, addCar checks the fields in row
 * order and toasts the first one missing. Once all are filled, it builds a CarItemInfo and adds
 * the pay fragment with it and the rescue info taken from the arguments.
 */
package com.pelnetor.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFormFragment;
import com.pelnetor.car.manager.CarNoHeadManager;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.model.car.CarBrandItemInfo;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.model.car.CarSerialItemInfo;
import com.pelnetor.car.model.rescue.RescueDetailInfo;
import com.pelnetor.car.ui.CarBrandSelectActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.SoftInputUtils;
import com.pelnetor.car.utils.TextStyleUtils;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.CarNumInputItem;
import com.pelnetor.car.view.PickerView;

public class RescueAddCarFragment extends BaseFormFragment implements CarNumInputItem.OnCarNumHeadClickListener {
    public static final String KEY_RESCUE_DETAIL_INFO = "car.key.RESCUE_DETAIL_INFO";
    /**
     * Matched in onActivityResult to pick up the brand and series chosen in
     * CarBrandSelectActivity.
     */
    public static final int REQUEST_CODE_CAR_BRAND = 100;

    /**
     * Created on the first head click and reused afterwards; its content view holds the picker and
     * the finish button.
     */
    private PopupWindow mHeadSelectWindow;

    // 列表选择的车系列
    private String mSelectedBrandId;
    /**
     * Both ids stay null until a selection returns both a brand and a series; addCar refuses to
     * submit while either is empty.
     */
    private String mSelectedSerialId;
    private CarBrandItemInfo mSelectedBrandInfo;
    private CarSerialItemInfo mSelectedSerialInfo;

    /**
     * Read from the arguments and handed unchanged to the pay fragment along with the entered car.
     */
    private RescueDetailInfo mRescueDetailInfo;

    /**
     * @param info 救援信息
     */
    public static RescueAddCarFragment newInstance(RescueDetailInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RESCUE_DETAIL_INFO, info);
        RescueAddCarFragment fragment = new RescueAddCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        mRescueDetailInfo = (RescueDetailInfo) arguments.getSerializable(KEY_RESCUE_DETAIL_INFO);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("填写车辆信息");
    }

    @Override
    protected int getItemCountInSection(int section) {
        // The section argument is ignored and the count is fixed at six, indexes 0 to 5, matching
        // the switch in getItem and the IndexPath lookups in addCar, so all three must change
        // together.
        return 6;
    }

    @Override
    protected BaseListItem getItem(BaseListItem convertItem, IndexPath indexPath) {
        // Rows are configured only when first created; an item passed back in is returned
        // unchanged.
        if (convertItem == null) {
            // Only row 0 is a CarNumInputItem, which addCar and refreshHead cast back to; this
            // fragment listens for taps on its head.
            if (indexPath.getIndex() == 0) {
                convertItem = new CarNumInputItem(mActivity);
                ((CarNumInputItem) convertItem).setOnCarNumHeadClickListener(this);
            } else {
                convertItem = new BaseListItem(mActivity);
            }
            convertItem.setPaddingStart((int) getResources().getDimension(R.dimen.base_space));
            convertItem.setShowArrow(false);

            switch (indexPath.getIndex()) {
                // Besides the title, the plate row's number field gets the capital-characters
                // flag, so the keyboard offers upper-case letters.
                case 0:
                    convertItem.setText(createStarText("车牌号码"));
                    ((TextView) convertItem.findViewById(R.id.car_number_input_number_et)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    break;
                case 1:
                    // Editable rows hold the typed text in their desc view, which addCar reads
                    // back; the help icon opens an example image in a popup fragment.
                    convertItem.setText(createStarText("发动机号码")).setHint("请填写").setEditable(true).setRightIcon(R.drawable.icon_help_symbol);
                    convertItem.setOnRightIconClickListener(new BaseListItem.OnRightIconClickListener() {
                        @Override
                        public void onRightIconClick(BaseListItem item) {
                            showPop(R.drawable.engine_id_example_img);
                        }
                    });
                    break;
                case 2:
                    convertItem.setText(createStarText("车辆识别代号")).setHint("请填写").setEditable(true).setRightIcon(R.drawable.icon_help_symbol);
                    convertItem.setOnRightIconClickListener(new BaseListItem.OnRightIconClickListener() {
                        @Override
                        public void onRightIconClick(BaseListItem item) {
                            showPop(R.drawable.car_id_example_img);
                        }
                    });
                    break;
                case 3:
                    convertItem.setText(createStarText("车主姓名")).setHint("请填写").setEditable(true);
                    break;
                case 4:
                    convertItem.setText(createStarText("联系方式")).setHint("请填写").setEditable(true);
                    break;
                case 5:
                    // Not editable: the desc starts as a hint-coloured prompt and is replaced by
                    // the brand and series names in onActivityResult.
                    convertItem.setText(createStarText("品牌车系")).setDescColor(getResources().getColor(R.color.text_color_hint)).setDesc("请选择");
                    break;
            }
        }
        return convertItem;
    }

    /**
     * 带星号的title
     *
     * @param name title
     */
    private CharSequence createStarText(String name) {
        // Prefixes the title with an asterisk to mark the field as required; the styling itself
        // comes from TextStyleUtils.
        return TextStyleUtils.createHighlightString(null, "* ", name, false);
    }

    /**
     * 弹出示例图
     */
    private void showPop(int resId) {
        // Casts the host to SingleFragmentActivity, so this only works when the fragment is hosted
        // by one; any other host makes the cast throw.
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, ImagePopupFragment.newInstance(resId), true, true);
    }

    @Override
    protected boolean hasSubmitButton() {
        return true;
    }

    @Override
    protected String getSubmitButtonText() {
        return "提交";
    }

    @Override
    protected void onItemClick(IndexPath indexPath, BaseListItem item) {
        // Only the brand/series row reacts to clicks; its choice comes back through
        // onActivityResult.
        if (indexPath.equals(IndexPath.create(0, 5))) {
            startActivityForResult(IntentFactory.createSimpleIntent(mActivity,
                    CarBrandSelectActivity.class), REQUEST_CODE_CAR_BRAND);
        }
    }

    @Override
    protected void onSubmitButtonClick(Button btn) {
        addCar();
    }

    /**
     * 校验输入的车辆信息并进入支付
     */
    private void addCar() {
        // Values are read from the rows' views at submit time, not from stored fields, so they
        // match what is currently shown.
        String carNumber = ((CarNumInputItem) getItemAt(IndexPath.create(0, 0))).getCarNumber();
        String engineCode = getItemAt(IndexPath.create(0, 1)).getDescTv().getText().toString();
        String carCode = getItemAt(IndexPath.create(0, 2)).getDescTv().getText().toString();
        String name = getItemAt(IndexPath.create(0, 3)).getDescTv().getText().toString();
        String mobile = getItemAt(IndexPath.create(0, 4)).getDescTv().getText().toString();

        // Checks run in row order and stop at the first empty value, so only one toast appears.
        // For example, with the plate and the identification number both empty, only the plate
        // message shows.
        if (TextUtils.isEmpty(carNumber)) {
            toast("请输入车牌号码");
        } else if (TextUtils.isEmpty(engineCode)) {
            toast("请输入发动机号码");
        } else if (TextUtils.isEmpty(carCode)) {
            toast("请输入车辆识别代号");
        } else if (TextUtils.isEmpty(name)) {
            toast("请输入车主姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            toast("请输入联系方式");
        } else if (TextUtils.isEmpty(mSelectedBrandId) || TextUtils.isEmpty(mSelectedSerialId)) {
            toast("请选择品牌车系");
        } else {
            // The picked head is prepended only after validation, so the empty check above sees
            // just the typed part; for example, head X with typed 12345 gives X12345.
            carNumber = ((CarNumInputItem) getItemAt(IndexPath.create(0, 0))).getHead() + carNumber;
            CarItemInfo carItemInfo = new CarItemInfo();
            carItemInfo.setCarNumber(carNumber);
            carItemInfo.setCarCode(carCode);
            carItemInfo.setEngineCode(engineCode);
            carItemInfo.setName(name);
            carItemInfo.setMobile(mobile);
            carItemInfo.setBrandId(mSelectedBrandId);
            carItemInfo.setSerialId(mSelectedSerialId);

            showPay(carItemInfo);
        }
    }

    private void showPay(CarItemInfo carItemInfo) {
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, RescuePayFragment.newInstance(mRescueDetailInfo, carItemInfo), false, true);
    }

    @Override
    public void onCarNumHeadClick(View head) {
        // Hides the keyboard before the popup is shown at the bottom of the window.
        SoftInputUtils.hideSoftInput(mActivity);

        // 显示选择车牌头的PopupWindow
        if (mHeadSelectWindow == null) {
            mHeadSelectWindow = new PopupWindow(mActivity);
            mHeadSelectWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mHeadSelectWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mHeadSelectWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置启动动画
            mHeadSelectWindow.setAnimationStyle(R.style.AnimationPopup);
            // 可触控
            mHeadSelectWindow.setTouchable(true);
            // 设置获取焦点
            mHeadSelectWindow.setFocusable(true);
            // 设置外部可点击
            mHeadSelectWindow.setOutsideTouchable(true);
            View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_car_no_head_popup, null);
            mHeadSelectWindow.setContentView(layout);
        }
        // Refills the picker and reattaches both listeners on each show; the selection starts at
        // mPickedHeadIndex.
        final PickerView pv = (PickerView) mHeadSelectWindow.getContentView().findViewById(R.id.head_popup_picker);
        pv.setSelections(CarNoHeadManager.asList());
        pv.select(mPickedHeadIndex);
        pv.setOnPickChangeListener(new PickerView.OnPickerListener() {
            @Override
            public void onPicking(int index) {
            }

            @Override
            public void onPicked(int index) {
                // Updated as soon as a pick settles, even if the popup is then closed by an
                // outside touch without Finish. In that case the next opening starts from this
                // index while the plate head keeps its old value.
                mPickedHeadIndex = index;
            }
        });

        Button finishBt = (Button) mHeadSelectWindow.getContentView().findViewById(R.id.head_popup_finish_bt);
        finishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish closes the window and writes the head at mPickedHeadIndex into row 0.
                mHeadSelectWindow.dismiss();

                refreshHead();
            }
        });

        mHeadSelectWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Index into CarNoHeadManager's list; it holds the Java default 0, the first entry, until a
     * pick settles.
     */
    private int mPickedHeadIndex;

    /**
     * 根据选择的索引刷新车牌头
     */
    private void refreshHead() {
        // Looks up the head text for the saved index and sets it on the plate item in row 0.
        String head = CarNoHeadManager.get(mPickedHeadIndex);
        ((CarNumInputItem) getItemAt(IndexPath.create(0, 0))).setHead(head);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, cancelled selections and a null Intent leave the current selection
        // untouched.
        if (requestCode == REQUEST_CODE_CAR_BRAND && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSelectedBrandInfo = (CarBrandItemInfo) data.getSerializableExtra("car.key.RESULT_BRAND_INFO");
                mSelectedSerialInfo = (CarSerialItemInfo) data.getSerializableExtra("car.key.RESULT_SERIAL_INFO");
                // Ids change only when both infos are present; a partial result keeps any earlier
                // selection and shows a data error toast instead.
                if (mSelectedBrandInfo != null && mSelectedSerialInfo != null) {
                    mSelectedBrandId = mSelectedBrandInfo.getId();
                    mSelectedSerialId = mSelectedSerialInfo.getId();

                    // 显示
                    getItemAt(IndexPath.create(0, 5)).setDesc(mSelectedBrandInfo.getName() + " " + mSelectedSerialInfo.getName());
                } else {
                    toast("数据错误");
                }
            }
        }
    }
}
