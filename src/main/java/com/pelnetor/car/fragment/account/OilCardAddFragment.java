/*
 * Collects a new oil card, validates the input and sends an add request. The input is the issuing
 * company plus the card number typed twice. onSubmitButtonClick checks the company, the first
 * number, the confirmation and then whether they match, showing an alert and stopping at the first
 * failure. If every check passes, it shows progress and calls doAdd. On success it replaces itself
 * with the oil card list through the navigator, or calls finish() when there is no navigator. A
 * RESULT_OK result from another activity is passed on to the host activity.
 */
package com.pelnetor.car.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.navi.NavigationFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.KActionBar;

public class OilCardAddFragment extends NavigationFragment {

    public static OilCardAddFragment newInstance(boolean forSelection) {
        Bundle args = new Bundle();
        OilCardAddFragment fragment = new OilCardAddFragment();
        args.putBoolean("car.key.FOR_SELECTION", forSelection);
        fragment.setArguments(args);

        return fragment;
    }

    @Bind(R.id.oil_card_add_corp_rg) RadioGroup mCorpRg;
    @Bind(R.id.oil_card_add_item_card) BaseListItem mCardItem;
    @Bind(R.id.oil_card_add_item_card_confirm) BaseListItem mCardConfirmItem;

    private boolean mForSelection;

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        // The flag defaults to false when the argument is absent.
        mForSelection = arguments.getBoolean("car.key.FOR_SELECTION", false);
    }

    private int[] mCorpRbIds = new int[] {
            R.id.oil_card_add_corp_cnpc_rb,
            R.id.oil_card_add_corp_sinopec_rb
    };

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_oil_card_add;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick(R.id.oil_card_add_submit_bt)
    public void onSubmitButtonClick() {
        // getCheckedRadioButtonId returns -1 when nothing is checked. That matches neither id, so
        // corp stays -1 and the alert appears.
        int corpId = mCorpRg.getCheckedRadioButtonId();
        int corp = -1;
        if(corpId == R.id.oil_card_add_corp_cnpc_rb) {
            // These are the company codes sent in the request: 1 for the cnpc button and 2 for the
            // sinopec button.
            corp = 1;
        }else if(corpId == R.id.oil_card_add_corp_sinopec_rb) {
            corp = 2;
        }

        if(corp == -1) {
            DialogFactory.makeSimpleAlertDialog(mActivity, "请选择油卡类型").show();
            return;
        }

        // Both inputs are trimmed before the empty check, so an entry of only spaces counts as
        // empty.
        String no1 = mCardItem.getDescTv().getText().toString().trim();
        String no2 = mCardConfirmItem.getDescTv().getText().toString().trim();
        if(TextUtils.isEmpty(no1)) {
            DialogFactory.makeSimpleAlertDialog(mActivity, "请输入油卡号码").show();
            return;
        }
        // Inner spaces are removed after the check, so "1000 1234 5678" and "100012345678" compare
        // equal. replace and replaceAll both remove literal spaces here.
        no1 = no1.replace(" ", "");

        if(TextUtils.isEmpty(no2)) {
            DialogFactory.makeSimpleAlertDialog(mActivity, "请确认油卡号码").show();
            return;
        }

        no2 = no2.replaceAll(" ", "");
        if(!no1.equals(no2)) {
            DialogFactory.makeSimpleAlertDialog(mActivity, "两次输入油卡号码不一致，请确认").show();
            return;
        }

        showProgress();
        doAdd(corp, no1);
    }

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        setTitle(getString(R.string.activity_oil_add));
    }

    private void onAddFinish() {
        // mFragmentNavigator comes from NavigationFragment. When it is set, the list replaces this
        // form, keeping the same selection flag and passing false as the second argument.
        if(mFragmentNavigator != null) {
            mFragmentNavigator.replaceFragment(OilCardListFragment.newInstance(mForSelection, false));
        }else{
            finish();
        }
    }

    private void doAdd(int corp, String card) {
        // Success shows a toast and moves on, and failure shows the server's message. In both
        // cases onFinish hides the progress shown before the call.
        doRequest(RequestFactory.createOilCardAddRequest(corp, card, new ApiRequestListener<SimpleInfo>(null) {
            @Override
            public void onSuccess(SimpleInfo resultInfo) {
                toast("添加成功");
                onAddFinish();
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

    @Override
    protected boolean handleGeneralNetwork(int errorCode, String errorMessage) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. The returned extras are copied onto a new intent, and a
        // null data intent gives an empty result intent.
        if(resultCode == Activity.RESULT_OK) {
            Intent ret = new Intent();
            if(data != null) {
                ret.putExtras(data.getExtras());
            }
            mActivity.setResult(resultCode, ret);
            finish();
        }
    }
}
