/*
 * Static helpers for the post board. They detect new posts by comparing the first item's time with
 * the time last stored in preferences. They cache the board list on disk through CacheManager and
 * open the board fragment. A stored timestamp limits reloads to one every two hours.
 */
package com.pelnetor.car.manager;

import android.text.TextUtils;

import com.pelnetor.car.fragment.PostBoardFragment;
import com.pelnetor.car.model.PostItemInfo;
import com.pelnetor.car.model.PostListInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.SPUtil;
import com.pelnetor.car.utils.UIUtils;

public class PostManager {

    private static final String KEY_LAST_LOAD_TIME = "car.key.POST_LAST_LOAD_TIME";
    public static final String KEY_SP_POST_LATEST_TIME = "car.key.POST_LATEST_TIME";

    public static boolean hasNewPost(PostListInfo info) {
        if (info == null || info.getItems() == null || info.getItems().size() == 0) {
            return false;
        }

        boolean hasNew = false;
        // Only the first item is examined; it is taken as the newest post.
        PostItemInfo item = info.getItems().get(0);
        String time = item.getTime();

        String last = SPUtil.getString(KEY_SP_POST_LATEST_TIME);
        if (TextUtils.isEmpty(last)) {
            hasNew = true;
        } else if (!TextUtils.isEmpty(time)) {
            // The times are compared as strings, character by character, so the order is right
            // only when both use the same fixed-width, zero-padded format.
            if (time.compareTo(last) > 0) {
                hasNew = true;
            }
        }

        // Storing the newer time here means a second call with the same list returns false.
        if (hasNew) {
            SPUtil.saveString(KEY_SP_POST_LATEST_TIME, time);
        }

        return hasNew;
    }

    private static final String KEY_BOARD_POST = "board_post";

    public static void saveBoardPost(PostListInfo info) {
        if (info != null) {
            CacheManager.diskSave(KEY_BOARD_POST, info);
        }
    }

    public static PostListInfo getBoardPost() {
        return (PostListInfo) CacheManager.diskGet(KEY_BOARD_POST);
    }

    public static boolean hasBoardPost() {
        return getBoardPost() != null && !getBoardPost().isEmpty();
    }

    public static boolean checkAndShowPost(SingleFragmentActivity activity) {
        boolean result = false;
        if (PostManager.hasBoardPost()) {
            FragmentNaviManager.addFragment(activity,
                    PostBoardFragment.newInstance(PostManager.getBoardPost()),
                    false, true);
            result = true;
        } else {
            UIUtils.toast(activity, "暂无活动");
        }
        return result;
    }

    public static boolean canUpdateBoardPost() {
        long last = SPUtil.getLong(KEY_LAST_LOAD_TIME, 0);
        long now = System.currentTimeMillis();
        // 2 * 60 * 60 * 1000 is two hours in milliseconds; when no time has been saved, the
        // default 0 makes this true on first use.
        return now - last > 2 * 60 * 60 * 1000;
    }

    public static void saveUpdateTime() {
        SPUtil.saveLong(KEY_LAST_LOAD_TIME, System.currentTimeMillis());
    }

}
