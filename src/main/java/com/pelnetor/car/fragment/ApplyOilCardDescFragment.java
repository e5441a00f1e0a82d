/*
 * Shows the terms for having a fuel card applied for on the user's behalf, lets the user pick a
 * delivery address, then returns the outcome to the hosting activity. onSubmit fetches the address
 * list to choose between the list screen and the add-address screen, and both are started for
 * REQUEST_CODE_ADDRESS. onActivityResult packs the chosen address and an agent card into the
 * activity's result and finishes the screen.
 */
package com.pelnetor.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.account.AddressListInfo;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.ui.AddAddressActivity;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.utils.IntentFactory;

public class ApplyOilCardDescFragment extends BaseFragment {

    @Bind(R.id.oil_card_apply_submit_bt)
    Button mSubmitBt;
    @Bind(R.id.oil_card_apply_content_tv)
    TextView mContentTv;

    /**
     * Extra key under which the chosen address is passed back to the caller of this screen.
     */
    public static final String KEY_SELECTION_ADDRESS = "car.key.SELECTION_ADDRESS";
    public static final int REQUEST_CODE_ADDRESS   = 100;

    public static ApplyOilCardDescFragment newInstance() {

        Bundle args = new Bundle();

        ApplyOilCardDescFragment fragment = new ApplyOilCardDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Html.fromHtml turns the p, br and font color tags into styled spans, which keeps the
        // highlighted terms coloured in the text view.
        String content = "<p>" +
                "亲爱的车主：<br><br>" +
                "当您选择让优优养车替您代办中石油<font color='#F97846'>不记名</font>加油卡时，需要注意如下几点：<br><br>" +
                "1.办理的加油卡为中石油官方不记名加油卡，如需升级为记名卡，请持卡并携带身份证即可在任意加油站完成升级。<br><br>" +
                "2.根据中石油官方规定，首次办理油卡，须最少<font color='#F97846'>一次性充值500元油费</font>。<br><br>" +
                "3.完成首次充值后，将在10个工作日内邮寄发出到您所填写的收货地址。</p>";
        mContentTv.setText(Html.fromHtml(content));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_oil_card_apply;
    }

    @OnClick(R.id.oil_card_apply_submit_bt)
    public void onSubmit(){
        showProgress();
        // The spinner shown above is hidden in onFinish, so it goes away on both the success path
        // and the failure path.
        doRequest(RequestFactory.createAddressListRequest(
                new ApiRequestListener<AddressListInfo>(null) {
                    @Override
                    public void onSuccess(AddressListInfo response) {
                        // With at least one saved address the user picks from the list. With a
                        // null or empty list the user goes straight to adding one. Both screens
                        // open in selectable mode so they return a choice.
                        if (response.getItems() != null && response.getItems().size() > 0){
                            Intent intent = IntentFactory.createSelectableIntent(mActivity, AddressListActivity.class, true);
                            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                        }else {
                            Intent intent = IntentFactory.createSelectableIntent(mActivity, AddAddressActivity.class, true);
                            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // A failed address lookup still opens the list screen, so the apply flow
                        // is not blocked by the request error.
                        Intent intent = IntentFactory.createSelectableIntent(mActivity, AddressListActivity.class, true);
                        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                }
        ));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The HAS_AGENT flag is set on every result, even when the user backs out of address
        // selection. The address and the agent card are added only after a successful pick for
        // this request code.
        Intent ret = new Intent();
        ret.putExtra("car.key.HAS_AGENT" ,true);
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK){
            ret.putExtra(KEY_SELECTION_ADDRESS, data.getSerializableExtra("car.key.SELECTION_RESULT"));
            ret.putExtra("car.key.SELECTION_RESULT", OilCardItemInfo.createAgentCard());
        }
        // The child screen's resultCode is passed on unchanged. A cancelled address pick therefore
        // makes this screen report a cancel too, and the fragment finishes in every case.
        mActivity.setResult(resultCode, ret);
        finish();
    }
}
