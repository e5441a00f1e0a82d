package com.pelnetor.car.manager.share;

/**
 * Share targets, each with the package of its app (null: let the user choose).
 */
public enum SharePlatform {
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    SINA_WEIBO("com.sina.weibo"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SMS(null);

    final String mPackageName;

    SharePlatform(String packageName) {
        mPackageName = packageName;
    }
}
