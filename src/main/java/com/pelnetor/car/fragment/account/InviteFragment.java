/*
 * Shows the invite page for a logged-in user and shares the invite to Weibo, WeChat or WeChat
 * Moments. Invite data is read first from CacheManager, keyed by the InviteInfo class name.
 * getPageData requests fresh data, writes it back under that key and stores it in mInviteInfo.
 * Each share button goes through shareTo, which requests external-storage write permission when it
 * is missing and keeps the chosen platform in mSelectSP until the permission callback arrives.
 * ShareManager then reads the title, text, link and image back through getContent.
 */
package com.pelnetor.car.fragment.account;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.model.InviteInfo;

public class InviteFragment extends BaseFragment implements ShareManager.ShareAdapter{

    public static InviteFragment newInstance() {
        Bundle args = new Bundle();

        InviteFragment fragment = new InviteFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private InviteInfo mInviteInfo;

    private SharePlatform mSelectSP;
    private ShareManager mShareManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key is the fully qualified class name, the same key getPageData saves under, so data
        // from an earlier successful load appears at once.
        InviteInfo inviteInfo = (InviteInfo) CacheManager.get(InviteInfo.class.getName());
        if(inviteInfo != null) {
            mInviteInfo = inviteInfo;
            fillView();
        }else{
            // Without cached data only the progress indicator shows; the request's onFinish hides
            // it.
            showProgress(true);
        }

        // The fragment passes itself as the ShareAdapter, so each share later takes its content
        // from getContent.
        mShareManager = new ShareManager(mActivity, this);
    }

    private void fillView() {
        // A null mInviteInfo switches to the error state with code 0 and an empty message.
        if(mInviteInfo == null) {
            showError(0, "");
            return;
        }
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invite;
    }

    @Override
    protected void getPageData() {
        super.getPageData();

        doRequest(RequestFactory.createInviteInfoRequest(new ApiRequestListener<InviteInfo>(this) {
            @Override
            public void onSuccess(InviteInfo resultInfo) {
                // The result is cached before the view is filled, so the next visit can show it
                // without waiting.
                CacheManager.save(InviteInfo.class.getName(), resultInfo);
                mInviteInfo = resultInfo;
                fillView();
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

    @OnClick(R.id.invite_share_weibo_bt)
    public void onWeiboBtClick() {
        shareTo(SharePlatform.SINA_WEIBO);
    }

    @OnClick(R.id.invite_share_wechat_bt)
    public void onWechatBtClick() {
        shareTo(SharePlatform.WEIXIN);
    }

    @OnClick(R.id.invite_share_circle_bt)
    public void onCircleBtClick() {
        shareTo(SharePlatform.WEIXIN_CIRCLE);
    }

    /**
     * Returns null until invite info has loaded. The server image URL is used when it is
     * non-empty. Otherwise every platform except Sina Weibo gets the bundled share_logo drawable.
     */
    @Override
    public ShareContent getContent(SharePlatform sharePlatform) {
        ShareContent sc = new ShareContent(mActivity);
        if(mInviteInfo != null) {
            sc.withTitle(mInviteInfo.getShareTitle())
                    .withContent(mInviteInfo.getShareContent())
                    .withUrl(mInviteInfo.getShareUrl());

            if(!TextUtils.isEmpty(mInviteInfo.getShareImage())) {
                sc.withImage(mInviteInfo.getShareImage());
            }else{
                // When the server gives no image, a Weibo share goes out with no image at all.
                if(sharePlatform != SharePlatform.SINA_WEIBO) {
                    sc.withImage(R.drawable.share_logo);
                }
            }
        }else{
            sc = null;
        }

        return sc;
    }

    private void shareTo(SharePlatform platform) {
        // Write permission is checked on every tap. If it is granted, the share runs at once. If
        // not, the platform is remembered and permission is requested with request code 0.
        String[] pers = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(checkPermission(pers)){
            share(platform);
        }else{
            // This value is held until onPermissionGranted or onPermissionNotGranted clears it.
            mSelectSP = platform;
            baseRequestPermissions(pers, 0);
        }
    }

    private void share(SharePlatform platform) {
        // This fragment's buttons only pass SINA_WEIBO, WEIXIN and WEIXIN_CIRCLE. Any platform
        // without its own case falls back to WeChat Moments.
        switch (platform) {
            case QQ:
                mShareManager.shareToQQ();
                break;
            case QZONE:
                mShareManager.shareToQzone();
                break;
            case SINA_WEIBO:
                mShareManager.shareToSinaWeibo();
                break;
            case WEIXIN:
                mShareManager.shareToWechat();
                break;
            case WEIXIN_CIRCLE:
                mShareManager.shareToCircle();
                break;
            case SMS:
                mShareManager.shareToSms();
                break;

            default:
                mShareManager.shareToCircle();
                break;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // The value is cleared after sharing, so a later grant does not repeat the share.
        if(mSelectSP != null) {
            share(mSelectSP);
            mSelectSP = null;
        }
    }

    @Override
    public void onPermissionNotGranted(int requestCode) {
        super.onPermissionNotGranted(requestCode);
        mSelectSP = null;
        // Nothing is shared. The toast tells the user that authorization failed and asks them to
        // retry.
        toast("授权失败，请重试。");
    }
}
