/*
 * Reuses the Umeng social library's WeChat callback activity unchanged and adds no members.
 */
package com.pelnetor.car.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
