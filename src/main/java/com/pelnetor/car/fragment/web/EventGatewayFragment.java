/*
 * Opens an event page through the shared web gateway and shows a share item on the action bar
 * while share info for the start URL is valid. Share info is first read from CacheManager under
 * the class name plus the URL-encoded start URL. getPageData then fetches it, saves it under the
 * same key and refreshes the action bar. Tapping share asks for storage write permission when it
 * is missing and opens the share window once the permission is held. Opening the page also reports
 * a push or normal click to TDManager.
 */
package com.pelnetor.car.fragment.web;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.manager.share.ShareWindow;
import com.pelnetor.car.model.GatewayParam;
import com.pelnetor.car.model.ShareInfo;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;

import java.net.URLEncoder;
import java.util.HashSet;

public class EventGatewayFragment extends SimpleWebGatewayFragment {

    /**
     * 分享的ImageUrl
     */
    public static final String KEY_IMAGE_URL = "car.key.IMAGE_URL";

    private String mShareImageUrl;

    /**
     * Packs every argument into the bundle read by onFetchArguments; a null imageUrl makes the
     * share use a bundled drawable.
     */
    public static EventGatewayFragment newInstance(String url, int method, HashSet<GatewayParam> params, String pageTitle, String imageUrl) {

        Bundle args = new Bundle();
        EventGatewayFragment fragment = new EventGatewayFragment();
        args.putString(KEY_URL, url);
        args.putString(KEY_IMAGE_URL, imageUrl);
        args.putInt(KEY_MEHTOD, method);
        args.putSerializable(KEY_PARAMS, params);
        args.putString(KEY_PAGE_TITLE, pageTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        this.mShareImageUrl = args.getString(KEY_IMAGE_URL, null);
    }

    private ShareInfo mShareInfo;

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        // The share item appears only for valid share info and is removed otherwise.
        if (mShareInfo != null && mShareInfo.valid()) {
            kActionBar.setRightItem(new KActionBarItem("分享", getSafeResources().getDrawable(R.drawable.ic_share)));
        } else {
            kActionBar.setRightItem(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFromPush()) {
            TDManager.onPostFromPushClick(2);
        } else {
            TDManager.onPostClick(mStartUrl);
        }

        // Uses the same cache key as getPageData, which needs a non-null start URL for
        // URLEncoder.encode.
        mShareInfo = (ShareInfo) CacheManager.get(ShareInfo.class.getName() + "_" + URLEncoder.encode(mStartUrl));
    }

    @Override
    public boolean onRightItemSelected(View item) {
        String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!checkPermission(pers)) {
            // Uses request code 0; onPermissionGranted opens the share window for whatever code it
            // receives.
            requestPermissions(pers, 0);
        } else {
            showShareWindow();
        }
        return true;
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        doRequest(RequestFactory.createShareInfoRequest(mStartUrl, new ApiRequestListener<ShareInfo>(null) {
            @Override
            public void onSuccess(ShareInfo response) {
                CacheManager.save(ShareInfo.class.getName() + "_" + URLEncoder.encode(mStartUrl), response);
                mShareInfo = response;
                invalidateKActionBar();
            }

            // A failed fetch keeps any cached share info and leaves the action bar unchanged.
            @Override
            public void onFailure(int errCode, String errMsg) {
                // nothing
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        showShareWindow();
    }

    private void showShareWindow() {
        ShareWindow sw = new ShareWindow(mActivity, new ShareManager.ShareAdapter() {
            @Override
            public ShareContent getContent(SharePlatform platform) {
                ShareContent sc = new ShareContent(mActivity);
                sc.withTitle(mShareInfo.getTitle()).withContent(mShareInfo.getContent()).withUrl(mShareInfo.getUrl());
                // A share image URL from the arguments takes precedence over the bundled drawable.
                if (mShareImageUrl != null) {
                    sc.withImage(mShareImageUrl);
                } else {
                    sc.withImage(R.drawable.img_coupon_empty);
                }

                return sc;
            }
        });
        sw.show();
    }
}
