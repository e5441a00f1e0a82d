package com.pelnetor.car.manager.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands the adapter's content to the chosen platform's app as a plain text share. When that app
 * is not installed, the system chooser opens instead.
 */
public class ShareManager {

    private final Activity mActivity;

    private final ShareAdapter mShareAdapter;

    public ShareManager(Activity activity, ShareAdapter shareAdapter) {
        mActivity = activity;
        mShareAdapter = shareAdapter;
    }

    public void shareToCircle() {
        share(SharePlatform.WEIXIN_CIRCLE);
    }

    public void shareToWechat() {
        share(SharePlatform.WEIXIN);
    }

    public void shareToQQ() {
        share(SharePlatform.QQ);
    }

    public void shareToQzone() {
        share(SharePlatform.QZONE);
    }

    public void shareToSinaWeibo() {
        share(SharePlatform.SINA_WEIBO);
    }

    public void shareToSms() {
        share(SharePlatform.SMS);
    }

    private void share(SharePlatform platform) {
        ShareContent content = mShareAdapter.getContent(platform);
        // No content (e.g. not loaded yet) means nothing to share.
        if (content == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, content.getText());
        if (platform.mPackageName != null) {
            Intent target = new Intent(intent).setPackage(platform.mPackageName);
            if (target.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivity(target);
                return;
            }
        }
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public interface ShareAdapter {
        ShareContent getContent(SharePlatform platform);
    }
}
