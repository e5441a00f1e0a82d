/*
 * Keeps push state in shared preferences through SPUtil: a dot-separated string of tag names, and
 * the last CID the server accepted. saveTag adds names to that string. registerPushTag splits it
 * into Getui Tag objects and hands them to the Getui PushManager. The bind and unbind helpers
 * start BindCIDService with the action and the CID as extras, and the service calls back here to
 * save or clear the stored CID.
 */
package com.pelnetor.car.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.pelnetor.car.CApplication;
import com.pelnetor.car.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CPushManager {
    private static final String KEY_PUSH_TAGS = "car.key.PUSH_TAGS";
    private static final String KEY_LAST_BIND_CID = "car.key.LAST_BIND_CID";

    /**
     * Any exception from Getui's setTag is caught and printed, so a tag failure never reaches the
     * caller. Stored tags that are empty or null are passed on as null.
     */
    public static void registerPushTag() {
        String tags = SPUtil.getString(KEY_PUSH_TAGS);
        try {
            PushManager.getInstance().setTag(CApplication.getApplication(), parseTagString(tags));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLastBindCID(String cid) {
        // A null CID is not stored, which keeps any earlier value.
        if (cid != null) {
            SPUtil.saveString(KEY_LAST_BIND_CID, cid);
        }
    }

    public static String getLastBindCID() {
        return SPUtil.getString(KEY_LAST_BIND_CID);
    }

    public static void clearLastBindCID() {
        SPUtil.remove(KEY_LAST_BIND_CID);
    }

    public static void bindCID(Context context, String cid) {
        Intent intent = new Intent(context.getApplicationContext(), BindCIDService.class);
        intent.putExtra(BindCIDService.KEY_CID, cid);
        intent.putExtra(BindCIDService.KEY_ACTION, BindCIDService.BINDCID_ACTION_BIND);
        context.getApplicationContext().startService(intent);
    }

    /**
     * Binds whatever client id the Getui SDK holds right now.
     */
    public static void bindCID() {
        bindCID(CApplication.getApplication(), PushManager.getInstance().getClientid(CApplication.getApplication()));
    }

    public static void unbindCID(Context context, String cid) {
        Intent intent = new Intent(context.getApplicationContext(), BindCIDService.class);
        intent.putExtra(BindCIDService.KEY_CID, cid);
        intent.putExtra(BindCIDService.KEY_ACTION, BindCIDService.BINDCID_ACTION_UNBIND);
        context.getApplicationContext().startService(intent);
    }

    public static void unbindCID() {
        // Unbinds the CID saved by the last successful bind. If the stored value is null or empty,
        // BindCIDService ignores the request.
        unbindCID(CApplication.getApplication(), getLastBindCID());
    }


    /**
     * Splits on dots and skips empty pieces. For example, "a..b." splits to ["a", "", "b"] because
     * split drops trailing empty strings, and the result holds tags a and b. Null or empty input
     * returns null, not an empty array.
     */
    private static Tag[] parseTagString(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        Tag[] result = null;
        String[] tagNameList = tags.split("\\.");
        ArrayList<Tag> tagList = new ArrayList<Tag>();
        for (String name : tagNameList) {
            if (!TextUtils.isEmpty(name)) {
                Tag tag = new Tag();
                tag.setName(name);
                tagList.add(tag);
            }
        }
        result = tagList.toArray(new Tag[tagList.size()]);
        return result;
    }

    /**
     * Appends each name not already stored, followed by a dot, which keeps the format that
     * parseTagString expects. For example, stored "a." plus saveTag("a", "b") becomes "a.b.". The
     * existing list is read once before the loop, so names are compared only with what was stored
     * before this call.
     */
    public static void saveTag(String... tags) {
        if (tags != null) {
            try {
                String curr = SPUtil.getString(KEY_PUSH_TAGS);

                String[] tagNameList = curr == null ? null : curr.split("\\.");
                List<String> currList = tagNameList == null ? null : Arrays.asList(tagNameList);

                StringBuilder sb = new StringBuilder(curr == null ? "" : curr);
                for (String n : tags) {
                    if (currList == null || !currList.contains(n)) {
                        sb.append(n).append(".");
                    }
                }
                SPUtil.saveString(KEY_PUSH_TAGS, sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
