package com.pelnetor.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.push.BindCIDService;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.UpdateActivity;
import com.pelnetor.car.ui.WebGatewayActivity;

/**
 * @brief 意图管理工厂
 *
 */
public class IntentFactory {
    /**
     * @brief 创建简单Intent
     *
     * @param context   上下文
     * @param clazz     转向Class
     * @return
     */
    public static Intent createSimpleIntent(Context context, Class<? extends Activity> clazz) {
        return new Intent(context, clazz);
    }


    /**
     * @brief 创建可选择的Intent
     *
     * @param context       上下文
     * @param clazz         转向Class
     * @param forSelection  是否是用于选择/返回
     * @return
     */
    public static Intent createSelectableIntent(Context context, Class<? extends Activity> clazz, boolean forSelection) {
        Intent intent = createSimpleIntent(context, clazz);
        // Both selectable overloads share this key, so a receiver reads selection mode the same
        // way from either.
        intent.putExtra("car.key.FOR_SELECTION", forSelection);
        return intent;
    }


    /**
     * @brief 创建可选择的Intent
     *
     * @param context       上下文
     * @param clazz         转向Class
     * @param forSelection  是否是用于选择/返回
     * @param selectedId    选中的ID
     * @return
     */
    public static Intent createSelectableIntent(Context context, Class<? extends Activity> clazz, boolean forSelection, String selectedId) {
        Intent intent = createSimpleIntent(context, clazz);
        intent.putExtra("car.key.FOR_SELECTION", forSelection);
        // selectedId may be null. A receiver must handle a present key with no value.
        intent.putExtra("car.key.SELECTED_ID", selectedId);
        return intent;
    }


    /**
     * @brief 创建具有标记的Intent
     *
     * @param context   上下文
     * @param clazz     转向Class
     * @param flags     标记
     * @return
     */
    public static Intent createIntentWithFlags(Context context, Class<? extends Activity> clazz, int flags) {
        Intent intent = createSimpleIntent(context, clazz);
        // addFlags ORs onto the intent's existing flags and does not replace them.
        intent.addFlags(flags);
        return intent;
    }

    /**
     * @brief 创建绑定CID的Intent
     *
     * @param context   上下文
     * @param cid       CID
     * @return
     */
    public static Intent createBindCIDIntent(Context context, String cid) {
        Intent intent = new Intent(context, BindCIDService.class);
        // ACTION 0 tells BindCIDService which operation to run. The CID goes with it.
        intent.putExtra("car.key.ACTION", BindCIDService.BINDCID_ACTION_BIND);
        intent.putExtra("car.key.CID", cid);
        return intent;
    }

    /**
     * @brief 创建可传入ViewPager位置的Intent
     *
     * @param context   上下文
     * @param clazz     转向Class
     * @param position  位置
     * @return
     */
    public static Intent createPagerPositionIntent(Context context, Class<? extends Activity> clazz, int position) {
        Intent intent = createSimpleIntent(context, clazz);
        intent.putExtra("car.key.PAGER_POSITION", position);
        return intent;
    }

    /**
     * @brief 创建我的订单的意图
     * @param context   上下文
     * @param position  位置
     * @param toHome    是否返回主页
     * @param returnPage 返回主页时的页面序号
     * @return
     */
    public static Intent createMyOrderIntent(Context context, int position, boolean toHome, int returnPage) {
        // Positions outside 0..2 fall back to 0, so -1 or 3 opens the first page.
        if (position < 0 || position > 2) {
            position = 0;
        }
        Intent intent = createSimpleIntent(context, MyOrderActivity.class);
        intent.putExtra("car.key.PAGER_POSITION", position);
        intent.putExtra("car.key.TO_HOME", toHome);
        // RETURN_PAGE is written only when toHome is true, so readers must not expect it
        // otherwise.
        if (toHome) {
            intent.putExtra("car.key.RETURN_PAGE", returnPage);
        }
        return intent;
    }

    /**
     * @brief 创建Web意图
     *
     * @param context   上下文
     * @param url       Url地址
     * @return
     */
    public static Intent createWebGatewayIntent(Context context, String url) {
        Intent intent = createSimpleIntent(context, WebGatewayActivity.class);
        // WEB_ACTION picks the mode of WebGatewayActivity: 0 here, 1 for events, 2 for recharge.
        // Keep these values distinct across the factory methods.
        intent.putExtra("car.key.WEB_ACTION", WebGatewayActivity.WEB_ACTION_SIMPLE);
        intent.putExtra("car.key.URL", url);
        return intent;
    }

    /**
     * @brief 创建活动意图
     *
     * @param context   上下文
     * @param url       Url地址
     * @param imageUrl  图片Url
     * @return
     */
    public static Intent createEventGatewayIntent(Context context, String url, String imageUrl, boolean toHome) {
        Intent intent = createSimpleIntent(context, WebGatewayActivity.class);
        // Shares the URL key with the plain web intent, and adds the image URL under its own key.
        intent.putExtra("car.key.WEB_ACTION", WebGatewayActivity.WEB_ACTION_EVENT);
        intent.putExtra("car.key.URL", url);
        intent.putExtra("car.key.IMAGE_URL", imageUrl);
        // TO_HOME is absent rather than false when not wanted, so the reader's default applies.
        if (toHome) {
            intent.putExtra("car.key.TO_HOME", true);
        }
        return intent;
    }

    /**
     * @brief 创建简单带ToHome标记的Intent
     * @param context   上下文
     * @param clazz     转向Class
     * @param toHome    是否返回主页
     * @return
     */
    public static Intent createSimpleIntent(Context context, Class<? extends Activity> clazz, boolean toHome) {
        Intent intent = createSimpleIntent(context, clazz);
        // Same rule as the other toHome builders: the extra is put only when true.
        if (toHome) {
            intent.putExtra("car.key.TO_HOME", true);
        }
        return intent;
    }

    /**
     * @brief 创建带主ID的Intent
     *
     * @param context       上下文
     * @param clazz         转向Class
     * @param id            主ID
     * @return
     */
    public static Intent createIDIntent(Context context, Class<? extends Activity> clazz, String id) {
        Intent intent = createSimpleIntent(context, clazz);
        intent.putExtra("car.key.ID", id);
        return intent;
    }

    /**
     * @brief 创建更新意图
     *
     * @param context       上下文
     * @param info          更新信息
     * @return
     */
    public static Intent createUpdateIntent(Context context, UpdateInfo info) {
        // NEW_TASK lets a non-Activity context start this screen. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list. CLEAR_TOP
        // finishes anything above an existing instance.
        Intent intent = createIntentWithFlags(context, UpdateActivity.class, Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // This compiles only because UpdateInfo matches a Parcelable or Serializable putExtra
        // overload.
        intent.putExtra("car.key.UPDATE_INFO", info);
        return intent;
    }

    /**
     * @brief 创建充值意图
     *
     * @param context           上下文
     * @param orderId           订单ID
     * @param orderObjectType   订单类型
     * @param rechargeType      充值类型
     * @return
     */
    public static Intent createRechargeIntent(Context context, String orderId, int orderObjectType, int rechargeType) {
        Intent intent = createSimpleIntent(context, WebGatewayActivity.class);
        // Recharge mode carries order fields and no URL extra.
        intent.putExtra("car.key.WEB_ACTION", WebGatewayActivity.WEB_ACTION_RECHARGE);
        intent.putExtra("car.key.ORDER_ID", orderId);
        intent.putExtra("car.key.OBJECT_TYPE", orderObjectType);
        intent.putExtra("car.key.RECHARGE_TYPE", rechargeType);
        return intent;
    }
}
