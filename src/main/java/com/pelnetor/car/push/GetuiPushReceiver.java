/*
 * Receives Getui push broadcasts. A payload broadcast is parsed as JSON into PushContentInfo,
 * turned into an Intent by type, and shown as a notification. A client id broadcast registers the
 * stored tags and sets Getui tags. It then compares the new CID with the last bound one and binds
 * or unbinds it through CPushManager, depending on whether a user is logged in. Any exception
 * while parsing or building the notification is caught in onReceive, and in that case nothing is
 * shown.
 */
package com.pelnetor.car.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelnetor.car.CApplication;
import com.pelnetor.car.R;
import com.pelnetor.car.manager.GeTuiTagManager;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.ui.EnterActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.OsUtils;

/**
 * 个推推送接收
 *
 */
public class GetuiPushReceiver extends BroadcastReceiver {

    public GetuiPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is ignored.
        Bundle bundle = intent.getExtras();
        // Logs the name of the process that received the broadcast.
        LogUtils.d(this, OsUtils.getProcessName(context, android.os.Process.myPid()));
        if (bundle != null) {
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        // Decodes the bytes with the platform's default charset.
                        String data = new String(payload);
                        LogUtils.d(this, "push json: " + data);
                        // dealWithContent runs inside this try, so an exception raised while
                        // building an intent also lands in the catch, and no notification appears.
                        try {
                            PushContentInfo content = JSON.parseObject(data, PushContentInfo.class);
                            dealWithContent(context, content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10002:
                    // 获取ClientID(CID)，并与当前登录用户进行绑定或解绑
                    CPushManager.registerPushTag();
                    String cid = bundle.getString("clientid");
                    LogUtils.e(this, "get cid: " + cid);
                    GeTuiTagManager.setTag();
                    String lastCID = CPushManager.getLastBindCID();
                    // There are four cases. Same CID and logged out: unbind. Same CID and logged
                    // in: nothing, since it is already bound. New CID, or none stored, and logged
                    // in: bind. New CID and logged out: nothing.
                    if (lastCID != null && lastCID.equals(cid)) {
                        if (!UserManager.isLogin()) {
                            CPushManager.unbindCID(context, lastCID);
                        }
                    } else {
                        if (UserManager.isLogin()) {
                            CPushManager.bindCID(CApplication.getApplication(), cid);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A push whose action is 2 shows nothing. Types 1 to 7 each pick a builder. Any other type
     * leaves the intent null, and so does an update push when no update is needed; then no
     * notification is posted.
     */
    private void dealWithContent(Context context, PushContentInfo contentInfo) {
        Intent intent = null;
        if (contentInfo.getAction() != 2) {
            switch (contentInfo.getType()) {
                case 1:
                    intent = createOpenAppIntent(contentInfo);
                    break;
                case 2:
                    intent = createPostIntent(contentInfo);
                    break;
                case 3:
                    intent = checkAndCreateUpdateIntent(contentInfo);
                    break;
                case 4:
                    intent = createOrderListIntent();
                    break;
                case 5:
                    intent = createViolationIntent(contentInfo);
                    break;
                case 6:
                    intent = createRescueHomeIntent(contentInfo);
                    break;
                case 7:
                    intent = createRescueOrderIntent(contentInfo);
                    break;
            }
            if (intent != null) {
                // The push type is the request code, as it is the notification id, so
                // FLAG_CANCEL_CURRENT cancels only the PendingIntent of the notification this one
                // replaces. Another type's notification for the same screen still opens it.
                PendingIntent pi = PendingIntent.getActivity(context, contentInfo.getType(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                showNotification(context, pi, contentInfo.getTitle(), contentInfo.getContent(), contentInfo.getType());
            }
        }
    }

    /**
     * When the app is in the foreground, the tap goes straight to MainActivity. Otherwise it goes
     * through EnterActivity.
     */
    private Intent createOpenAppIntent(PushContentInfo contentInfo) {
        Intent intent;
        if (OsUtils.isInForeground()) {
            intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), EnterActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    private Intent createPostIntent(PushContentInfo contentInfo) {
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), WebGatewayActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("car.key.WEB_ACTION", WebGatewayActivity.WEB_ACTION_EVENT);
        // Unlike the violation builder, this does not check params for null. A push without params
        // throws here, and onReceive catches the exception.
        intent.putExtra("car.key.URL", contentInfo.getParams().getUrl());
        // TO_HOME is true when the app was in the background at the moment the push arrived.
        intent.putExtra("car.key.TO_HOME", !OsUtils.isInForeground());
        intent.putExtra("car.key.FROM_PUSH", true);
        return intent;
    }

    private Intent createOrderListIntent() {
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), MyOrderActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Opens the order list on its first page.
        intent.putExtra("car.key.PAGER_POSITION", 0);
        intent.putExtra("car.key.TO_HOME", !OsUtils.isInForeground());
        return intent;
    }

    private Intent checkAndCreateUpdateIntent(PushContentInfo contentInfo) {
        UpdateInfo info = new UpdateInfo();
        Intent intent = null;
        // UpdateManager decides from the version and channel code in the push. When it answers no,
        // this returns null, and no notification is shown.
        boolean needUpdate = UpdateManager.needUpdate(contentInfo.getParams().getVersion(), contentInfo.getParams().getChannelCode());
        if (needUpdate) {
            info.setUrl(contentInfo.getParams().getUrl());
            info.setChannelCode(contentInfo.getParams().getChannelCode());
            info.setVersion(contentInfo.getParams().getVersion());
            info.setContent(contentInfo.getParams().getDesc());
            info.setUpdateType(contentInfo.getParams().getUpdateType());

            // The update details are saved before the intent is built, so they remain stored even
            // if the notification is never tapped.
            UpdateManager.saveUpdateInfo(info);
            intent = IntentFactory.createUpdateIntent(CApplication.getApplication(), info);
            intent.putExtra("car.key.FROM_PUSH", true);
        }
        return intent;
    }

    private Intent createViolationIntent(PushContentInfo contentInfo) {
        String carId = null;
        // Params are optional here. The car id extra is added only when a non-empty id is present,
        // and tab 1 of MainActivity opens either way.
        if (contentInfo.getParams() != null) {
            carId = contentInfo.getParams().getId();
        }
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("car.key.TAB", 1);
        intent.putExtra("car.key.FROM_PUSH", true);
        if (!TextUtils.isEmpty(carId)) {
            intent.putExtra("car.key.ID", carId);
        }
        return intent;
    }

    private Intent createRescueHomeIntent(PushContentInfo contentInfo) {
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Opens tab 2 of MainActivity; the push content is not read.
        intent.putExtra("car.key.TAB", 2);
        intent.putExtra("car.key.FROM_PUSH", true);
        return intent;
    }

    private Intent createRescueOrderIntent(PushContentInfo contentInfo) {
        // The factory builds the order screen intent. CLEAR_TOP and the push marker are then added
        // on top of it.
        Intent intent = IntentFactory.createMyOrderIntent(CApplication.getApplication(), 2, true, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("car.key.FROM_PUSH", true);
        return intent;
    }

    /**
     * The id passed in is the push type. Posting again with the same id replaces the earlier
     * notification, so each type shows at most one notification from this receiver at a time.
     */
    private void showNotification(Context context, PendingIntent pi, String title, String content, int id) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setColor(Color.parseColor("#F86446"));
        mBuilder.setSmallIcon(R.drawable.ic_notice);
        // The launcher icon is decoded from resources again for every notification.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(CApplication.getApplication().getResources(), R.mipmap.ic_launcher));
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(pi);
        // Tapping the notification also dismisses it.
        mBuilder.setAutoCancel(true);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(id, mBuilder.build());
    }
}
