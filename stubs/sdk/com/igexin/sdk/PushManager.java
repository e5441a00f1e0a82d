package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK (com.igexin.sdk.PushManager). initialize gives the device a
 * client id (kept in the SDK's own preferences) and broadcasts it to the app's receiver
 * push.GetuiPushReceiver in the caller's package as the SDK does: int "action" 10002 with
 * "clientid". deliverPayload sends a message the same way: "action" 10001 with "payload" bytes.
 */
public class PushManager {
    private static final String RECEIVER = "com.pelnetor.car.push.GetuiPushReceiver";
    private static final String PREFS = "igexin_sdk";
    private static final String KEY_CID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private final List<String> mTags = new ArrayList<String>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = sp.getString(KEY_CID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CID, cid).apply();
        }
        Intent intent = receiverIntent(context, 10002);
        intent.putExtra("clientid", cid);
        context.sendBroadcast(intent);
    }

    /** Null until initialize has run once on this device. */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CID, null);
    }

    /** Replaces the tags; 0 when set, 20001 when there are none. */
    public synchronized int setTag(Context context, Tag[] tags) {
        if (tags == null || tags.length == 0) {
            return 20001;
        }
        mTags.clear();
        for (Tag t : tags) {
            mTags.add(t.getName());
        }
        return 0;
    }

    public synchronized List<String> getTagNames() {
        return new ArrayList<String>(mTags);
    }

    /** Delivers a pass-through message to the app's receiver, as a push from the server would. */
    public void deliverPayload(Context context, byte[] payload) {
        Intent intent = receiverIntent(context, 10001);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    private static Intent receiverIntent(Context context, int action) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), RECEIVER));
        intent.putExtra("action", action);
        return intent;
    }
}
