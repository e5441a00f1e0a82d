/*
 * Rescue package purchase success page built on BaseResultFragment with a typed
 * RescueOrderItemInfo. The message is built from the order: first the day on which the package
 * takes effect, then a prompt followed by the service phone number as a link that adds the number
 * to contacts. The left button shares once storage write permission is available, and the right
 * button opens the order list. Both that button and back navigation use tab 2 through
 * getReturnTab.
 */
package com.pelnetor.car.fragment.result;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.TelUtils;
import com.pelnetor.car.view.LinkSpan;

public class RescueResultFragment extends BaseResultFragment<RescueOrderItemInfo>
        implements ShareManager.ShareAdapter {

    public static RescueResultFragment newInstance(RescueOrderItemInfo orderInfo) {
        Bundle b = new Bundle();
        b.putSerializable(KEY_RESULT_INFO, orderInfo);
        RescueResultFragment f = new RescueResultFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    protected CharSequence getTitleText() {
        return "支付成功";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TDManager.onRescuePaySuccessPageShow();
        mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        mMessageTv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Reads mResultInfo directly, so the fragment must be created through newInstance with a
     * non-null order.
     */
    @Override
    protected CharSequence getMessageText() {
        String prefix = "当有需要时，请拨打";
        // With getActiveDays() equal to 3, the %1$d is replaced by 3, and the text ends in a
        // newline so the phone prompt starts on a new line.
        String active = String.format(
                "购买后（不含当日）的第%1$d个自然日，即可生效。\n",
                mResultInfo.getActiveDays());
        // The order of appends fixes the layout: activation line, then prefix, then the phone
        // link.
        SpannableStringBuilder ssb = new SpannableStringBuilder(active);
        SpannableString ss = new SpannableString(mResultInfo.getTel());
        // The span covers the whole phone text, so tapping any part of the number adds it as a
        // contact.
        ss.setSpan(new LinkSpan(getResources().getColor(R.color.theme_color), true) {

            @Override
            public void onClick(View widget) {
                TelUtils.addContact(mActivity, mResultInfo.getTel(),
                        "途畅道路救援");
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(prefix);
        ssb.append(ss);
        return ssb;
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
    protected void onLeftButtonClick() {
        String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the permission, a request is made with code 0 and sharing resumes in
        // onPermissionGranted.
        if (checkPermission(pers)) {
            ShareManager sm = new ShareManager(mActivity, RescueResultFragment.this);
            sm.shareToCircle();
        } else {
            baseRequestPermissions(pers, 0);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        new ShareManager(mActivity, RescueResultFragment.this).shareToCircle();
    }

    @Override
    protected void onRightButtonClick() {
        // Opens the order list with 2 as its first argument, passing the same return tab that back
        // navigation uses.
        startActivity(IntentFactory.createMyOrderIntent(mActivity,
                2, true, getReturnTab()));
    }

    @Override
    protected int getReturnTab() {
        // Makes back, the action-bar left item and the order list all return to home tab 2 instead
        // of the default 0.
        return 2;
    }

    @Override
    public ShareContent getContent(SharePlatform sharePlatform) {
        // The platform argument is ignored, so every target gets the same title, text, image and
        // link.
        ShareContent sc = new ShareContent(mActivity);
        sc.withTitle("刚给爱车买了份救援礼包，给你也推荐一下")
                .withContent("途畅不仅加油打折，还能查询违章，救援更是物超所值。")
                .withImage(R.drawable.share_logo)
                .withUrl("https://carservice.example/union/invite");
        return sc;
    }
}
