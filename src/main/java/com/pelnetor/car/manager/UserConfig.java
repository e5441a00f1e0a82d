/*
 * Stores the violation push setting per user by adding the signed-in user's id to the preference
 * key; signed-out users always read it as enabled.
 */
package com.pelnetor.car.manager;

import com.pelnetor.car.utils.SPUtil;

/**
 * 用户配置功能
 */
public class UserConfig {

    private static final String KEY_PUSH_VIOLATION_ENABLE = "car.key.PUSH_VIOLATION_ENABLE";

    /**
     * 是否启用了违章推送，默认启用
     */
    public static boolean isViolationPushEnable() {
        boolean result;
        if (!UserManager.isLogin()) {
            // 未登录
            result = true;
        } else {
            result = SPUtil.getBoolean(getKey(KEY_PUSH_VIOLATION_ENABLE), true);
        }
        return result;
    }

    public static void saveViolationPushEnable(boolean enable) {
        SPUtil.saveBoolean(getKey(KEY_PUSH_VIOLATION_ENABLE), enable);
    }

    /**
     * 获取SP读写Key，手机里同时如果包含了多个用户使用过APP，则区分开来读写Key保护之
     */
    private static String getKey(String key) {
        // With no token the suffix is empty, so every write made while signed out shares the same
        // key ending in "_".
        return key + "_" + (UserManager.getUserTokenInfo() != null ?
                UserManager.getUserTokenInfo().getId() : "");
    }
}
