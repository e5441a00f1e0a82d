/*
 * Success screen shown after a violation payment. It supplies fixed title, message and button
 * texts to the base result layout. The left button shares to the circle and the right button opens
 * the order list. It is also the share adapter, so it builds the share content itself.
 */
package com.pelnetor.car.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.result.BaseResultFragment;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.model.violation.ViolationOrderItemInfo;
import com.pelnetor.car.utils.IntentFactory;

public class ViolationResultFragment extends BaseResultFragment<ViolationOrderItemInfo> implements ShareManager.ShareAdapter {
    public static ViolationResultFragment newInstance(ViolationOrderItemInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("car.key_RESULT_INFO", info);
        ViolationResultFragment f = new ViolationResultFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TDManager.onViolationPaySuccessPageShow();
    }

    @Override
    protected CharSequence getTitleText() {
        return "支付成功";
    }

    @Override
    protected CharSequence getMessageText() {
        return "罚单将于审核后5个工作日内缴纳";
    }

    @Override
    protected CharSequence getLeftButtonText() {
        return "分享给好友";
    }

    @Override
    protected CharSequence getRightButtonText() {
        return "查看订单";
    }

    @Override
    protected CharSequence getPageTitle() {
        return "支付成功";
    }

    @Override
    protected void onRightButtonClick() {
        // The order list is opened with 1, true and the same return tab that getReturnTab reports.
        startActivity(IntentFactory.createMyOrderIntent(mActivity, 1, true, getReturnTab()));
    }

    @Override
    protected void onLeftButtonClick() {
        String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Sharing needs storage permission. When that permission is missing it is only requested
        // here, and the share itself does not start until the button is tapped again.
        if (checkPermission(pers)) {
            new ShareManager(mActivity, this).shareToCircle();
        } else {
            baseRequestPermissions(pers, 0);
        }
    }

    @Override
    protected int getReturnTab() {
        return 1;
    }

    @Override
    public ShareContent getContent(SharePlatform sharePlatform) {
        ShareContent sc = new ShareContent(mActivity);
        sc.withTitle("代缴违章罚款就用优优养车吧")
                .withContent("不仅能查违章，还能代缴罚款，太方便了。")
                .withImage(R.drawable.share_logo)
                .withUrl("https://share.example/union/invite");
        return sc;
    }
}
