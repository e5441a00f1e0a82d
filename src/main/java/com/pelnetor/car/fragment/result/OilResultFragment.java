/*
 * Oil purchase success page built on BaseResultFragment. It shows a fixed title, and a message in
 * which two ranges are tappable links that open the same help page. The left button shares an
 * invitation once storage write permission is available, requesting it first if needed; the right
 * button opens the order list. The class extends the raw BaseResultFragment, so mResultInfo is
 * typed only as Info, and this class never reads it. The fragment also acts as the ShareAdapter
 * that gives ShareManager the content to share.
 */
package com.pelnetor.car.fragment.result;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.view.LinkSpan;

public class OilResultFragment extends BaseResultFragment implements ShareManager.ShareAdapter {

    /**
     * Puts the order into the arguments under KEY_RESULT_INFO, where onFetchArguments reads it
     * back.
     */
    public static OilResultFragment newInstance(OilOrderItemInfo orderInfo) {
        Bundle b = new Bundle();
        b.putSerializable(KEY_RESULT_INFO, orderInfo);
        OilResultFragment f = new OilResultFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TDManager.onBuySuccessPageShow();
        // LinkMovementMethod is what delivers taps to the LinkSpan ranges; without it the links
        // are drawn but cannot be clicked. A transparent highlight removes the colored press
        // background.
        mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        mMessageTv.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected CharSequence getTitleText() {
        return "加油成功";
    }

    @Override
    protected CharSequence getMessageText() {
        SpannableString ss = new SpannableString("充值发票在进行圈存后即可和油站工作人员获取");
        LinkSpan span = new LinkSpan(getResources().getColor(R.color.theme_color), true) {

            @Override
            public void onClick(View widget) {
                startActivity(IntentFactory.createWebGatewayIntent(mActivity,
                        "https://carservice.example/info/qa"));
            }
        };
        // Marks characters 0 to 3 of the message, since the end index 4 is exclusive.
        ss.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinkSpan span1 = new LinkSpan(getResources().getColor(R.color.theme_color), true) {

            @Override
            public void onClick(View widget) {
                startActivity(IntentFactory.createWebGatewayIntent(mActivity,
                        "https://carservice.example/info/qa"));
            }
        };
        // A second link over characters 7 and 8, with 9 exclusive; it opens the same page as the
        // first link.
        ss.setSpan(span1, 7, 9, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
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

    /**
     * Sharing needs storage write permission. If it is missing, a request is made with code 0 and
     * sharing continues in onPermissionGranted instead of here.
     */
    @Override
    protected void onLeftButtonClick() {
        String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (checkPermission(pers)) {
            TDManager.onBuySuccessPageShare();
            ShareManager sm = new ShareManager(mActivity, this);
            sm.shareToCircle();
        } else {
            baseRequestPermissions(pers, 0);
        }
    }

    @Override
    public void onPermissionNotGranted(int requestCode) {
        super.onPermissionNotGranted(requestCode);
        toast("授权失败，请重试。");
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // This repeats the share path of onLeftButtonClick, including the analytics call, for the
        // case where permission was just granted.
        super.onPermissionGranted(requestCode);
        TDManager.onBuySuccessPageShare();
        ShareManager sm = new ShareManager(mActivity, OilResultFragment.this);
        sm.shareToCircle();
    }

    @Override
    public void onRightButtonClick() {
        // Opens the order list with 0 as its first argument and the return tab, which is 0 here
        // because getReturnTab is not overridden.
        startActivity(IntentFactory.createMyOrderIntent(mActivity,
                0, true, getReturnTab()));
    }

    @Override
    public ShareContent getContent(SharePlatform sharePlatform) {
        // The same content is returned for every platform, since sharePlatform is ignored.
        ShareContent sc = new ShareContent(mActivity);
        sc.withTitle("加油92折，还有优惠券，快来途畅加油吧。")
                .withContent("途畅，一年省两个月的油钱。")
                .withImage(R.drawable.share_logo)
                .withUrl("https://carservice.example/union/invite");
        return sc;
    }
}
