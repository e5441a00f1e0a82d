/*
 * Reports analytics events through TCAgent.onEvent. Each call passes the application context, a
 * category and a label, and some events add a one-entry map of extra parameters. Each method maps
 * one screen view or click to a fixed category and label pair, so callers just call the method
 * that matches the event.
 */
package com.pelnetor.car.manager;

import com.tendcloud.tenddata.TCAgent;
import com.pelnetor.car.CApplication;

import java.util.HashMap;
import java.util.Map;

public class TDManager {

    /**
     * Events that share a category are told apart by their label; both register events use one
     * category with different labels.
     */
    public static void onRegisterPageShown() {
        TCAgent.onEvent(CApplication.getApplication(), "注册", "页面展示");
    }

    public static void onRegisterSuccessShare() {
        TCAgent.onEvent(CApplication.getApplication(), "注册", "点击分享按钮");
    }


    public static void onProjectDetailClick(String prjId) {
        // The parameter map holds the project id under a single key, so these events can be split
        // by project.
        Map<String, String> params = new HashMap<>();
        params.put("项目ID", prjId);
        TCAgent.onEvent(CApplication.getApplication(), "加油", "点击项目查看详情按钮", params);
    }

    public static void onProjectMoreDetailClick(String prjId) {
        Map<String, String> params = new HashMap<>();
        params.put("项目ID", prjId);
        TCAgent.onEvent(CApplication.getApplication(), "加油", "点击更多产品说明", params);
    }

    public static void onPayPageShown() {
        TCAgent.onEvent(CApplication.getApplication(), "加油", "进入确认支付页面");
    }

    public static void onBuySuccessPageShow() {
        TCAgent.onEvent(CApplication.getApplication(), "加油", "浏览购买成功页");
    }

    /**
     * This label text is also used by the register share event; the category keeps the two apart.
     */
    public static void onBuySuccessPageShare() {
        TCAgent.onEvent(CApplication.getApplication(), "加油", "点击分享按钮");
    }

    public static void onViolationPayPageShow() {
        TCAgent.onEvent(CApplication.getApplication(), "违章", "支付页面展示");
    }

    public static void onViolationPaySuccessPageShow() {
        TCAgent.onEvent(CApplication.getApplication(), "违章", "支付成功页面展示");
    }

    /**
     * Built the same way as the project events, but keyed by the given set id.
     */
    public static void onRescueSetClick(String setId) {
        Map<String, String> params = new HashMap<>();
        params.put("礼包ID", setId);
        TCAgent.onEvent(CApplication.getApplication(), "救援", "礼包点击", params);
    }

    public static void onRescuePayPageShow() {
        TCAgent.onEvent(CApplication.getApplication(), "救援", "支付页面展示");
    }

    public static void onRescuePaySuccessPageShow() {
        TCAgent.onEvent(CApplication.getApplication(), "救援", "支付成功页面展示");
    }

    public static void onViewAccount() {
        TCAgent.onEvent(CApplication.getApplication(), "账户", "浏览");
    }

    public static void onAccountSaveAmountClick() {
        TCAgent.onEvent(CApplication.getApplication(), "账户", "点击累计节省金额");
    }

    public static void onAccountInviteClick() {
        TCAgent.onEvent(CApplication.getApplication(), "账户", "点击邀请好友");
    }

    public static void onAccountQaAClick() {
        TCAgent.onEvent(CApplication.getApplication(), "账户", "点击常见问题");
    }

    /**
     * The full post url is sent as the parameter value, so each url is reported separately.
     */
    public static void onPostClick(String postUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("公告Url", postUrl);
        TCAgent.onEvent(CApplication.getApplication(), "其他", "点击公告", params);
    }

    public static void onPostFromPushClick(int type) {
        Map<String, String> params = new HashMap<>();
        // The push type is converted to a string because the parameter map holds only strings; for
        // example, type 3 is sent as "3".
        params.put("推送类型", String.valueOf(type));
        TCAgent.onEvent(CApplication.getApplication(), "其他", "打开推送", params);
    }

}
