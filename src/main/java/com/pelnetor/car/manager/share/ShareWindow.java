/*
 * Shows a bottom popup of share buttons and turns a tap into one ShareManager call. The popup is
 * built lazily on the first show() and reused on later calls. This object is the click listener
 * for all four buttons. onClick dismisses the popup first and then picks the platform by view id.
 */
package com.pelnetor.car.manager.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnetor.car.R;

/**
 * Bottom popup to pick WeChat, WeChat moments or Weibo; the pick is shared through ShareManager.
 */
public class ShareWindow implements View.OnClickListener {

    private final Activity mActivity;

    private final ShareManager mShareManager;

    /**
     * Null until the first show(); onClick can only fire after that, because the buttons exist
     * only inside this popup.
     */
    private PopupWindow mPopupWindow;

    public ShareWindow(Activity activity, ShareManager.ShareAdapter shareAdapter) {
        mActivity = activity;
        mShareManager = new ShareManager(activity, shareAdapter);
    }

    public void show() {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_window, null);
            view.findViewById(R.id.share_window_wechat_bt).setOnClickListener(this);
            view.findViewById(R.id.share_window_circle_bt).setOnClickListener(this);
            view.findViewById(R.id.share_window_weibo_bt).setOnClickListener(this);
            view.findViewById(R.id.share_window_cancel_bt).setOnClickListener(this);
            // The last argument makes the popup focusable; it spans the full width and is as tall
            // as its content.
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Outside-touchable only dismisses on a tap outside when the popup has a background,
            // so a transparent one is set rather than none.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.AnimationPopup);
        }
        // Anchored to the decor view with Gravity.BOTTOM and zero offsets, so it sits on the
        // bottom edge of the window.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        mPopupWindow.dismiss();
        int id = v.getId();
        // The cancel button matches none of these ids, so tapping it only dismisses the popup.
        if (id == R.id.share_window_wechat_bt) {
            mShareManager.shareToWechat();
        } else if (id == R.id.share_window_circle_bt) {
            mShareManager.shareToCircle();
        } else if (id == R.id.share_window_weibo_bt) {
            mShareManager.shareToSinaWeibo();
        }
    }
}
