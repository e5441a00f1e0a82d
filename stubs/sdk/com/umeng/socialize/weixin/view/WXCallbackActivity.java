package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** Stand-in for Umeng's WeChat callback activity (the base of wxapi.WXEntryActivity): a plain Activity. */
public class WXCallbackActivity extends Activity {
}
