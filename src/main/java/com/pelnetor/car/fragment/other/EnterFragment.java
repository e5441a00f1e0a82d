/*
 * Runs the start screen: it fades in logo and text, shows a saved splash image with a four-step
 * countdown (or waits a fixed delay when there is none), then goes to the intro page or the main
 * activity. Timed steps go through the static EnterHandler, which holds the fragment weakly and
 * handles the countdown, the image reveal and entry. The first pause sets mResumeToEnter and
 * clears pending timers, so the next onResume enters at once. It also applies saved update info,
 * syncs the push CID with login state, and fetches start-page data to refresh the stored splash
 * and jump URL.
 */
package com.pelnetor.car.fragment.other;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.CApplication;
import com.pelnetor.car.R;
import com.pelnetor.car.fragment.navi.NavigationFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.PrefManager;
import com.pelnetor.car.manager.SplashManager;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.StartPageInfo;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.push.CPushManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.utils.AnimatorFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 开场Fragment
 *
 */
public class EnterFragment extends NavigationFragment {

    /**
     * Handled by EnterHandler beside MSG_COUNTDOWN (100) and MSG_ENTER (101), so its value must
     * differ from both.
     */
    private static final int WHAT_SHOW_IV = 1001;

    /**
     * The handler shows 4s, 3s, 2s, 1s one second apart; the step carrying 0 triggers entry, so
     * entry comes about four seconds after startCountDown.
     */
    private static final int COUNTDOWN_TIMES = 4;

    // 进入页面延迟时间
    private static final int ENTER_DELAY = 4000;

    /**
     * Replaced on every onViewCreated; all posting and removal of messages here goes through the
     * handler created last.
     */
    private static EnterHandler sHandler;

    /**
     * Set true by the first onPause and never reset; afterwards onResume enters directly and
     * startCountDown does nothing.
     */
    private boolean mResumeToEnter;

    @Bind(R.id.enter_event_iv)
    ImageView mEventIv;
    @Bind(R.id.enter_countdown_tv)
    TextView mCountdownTv;

    @Bind(R.id.enter_logo_iv)
    ImageView mLogoIv;
    @Bind(R.id.enter_text_iv)
    ImageView mTextIv;

    /**
     * True only when a saved splash bitmap was shown at view creation; it decides which timers
     * onPause clears and gates the image click.
     */
    private boolean mHasImage;
    private Animator mEventImageAnimator;
    // 自定义图片事件的相关参数
    private String mEventJumpUrl;
    private String mEventImageUrl;

    public static EnterFragment newInstance() {
        Bundle args = new Bundle();

        EnterFragment fragment = new EnterFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_enter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A WeakReference keeps queued delayed messages from holding this fragment reachable once
        // it is gone.
        sHandler = new EnterHandler(new WeakReference<>(this));

        Bitmap sp = SplashManager.getSplashImage();
        if (sp != null) {
            mEventIv.setImageBitmap(sp);
            mHasImage = true;
            // The countdown starts one second after view creation, the same delay as the image
            // fade-in below.
            mEventIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountDown();
                }
            }, 1000);
        } else {
            mHasImage = false;
            // With no splash image there is no countdown; entry fires once after ENTER_DELAY, 4000
            // ms.
            sHandler.sendEmptyMessageDelayed(EnterHandler.MSG_ENTER, ENTER_DELAY);
        }

        // Logo and text fade from 0.4 to full opacity over 3000 ms, starting at once.
        AnimatorSet animatorSet = AnimatorFactory.createAnimatorSet(
                AnimatorFactory.createAlphaAnimator(mLogoIv, 3000,
                        new float[] { 0.4f, 1.0f }),
                AnimatorFactory.createAlphaAnimator(mTextIv, 3000,
                        new float[] { 0.4f, 1.0f }));

        // 设置事件背景动画
        mEventImageAnimator = AnimatorFactory.createScaleAlphaAnimator(mEventIv, 3000,
                new float[] { 1.0f, 1.1f }, new float[] { 0.0f, 1.0f });

        animatorSet.start();

        // The event image animation (scale 1.0 to 1.1, alpha 0 to 1, 3000 ms) begins one second
        // late, matching the WHAT_SHOW_IV message posted below.
        mEventImageAnimator.setStartDelay(1000);

        // Zeroing alpha first keeps the image hidden during that one-second delay.
        mEventIv.setAlpha(0.0f);
        sHandler.sendMessageDelayed(sHandler.obtainMessage(WHAT_SHOW_IV), 1000);
        mEventImageAnimator.start();

        // 如果成功之前获取过更新信息，就判断更新信息，然后跳转到对应的页面
        UpdateInfo updateInfo = UpdateManager.restoreUpdateInfo();
        if (updateInfo != null) {
            LogUtils.d(this, updateInfo.toString());
            // Type 1 is treated as forced: the update screen opens and the method returns, so the
            // push CID sync below is skipped.
            if (updateInfo.getUpdateType() == 1) {
                // 是强制更新，跳转到强制更新界面
                startActivity(IntentFactory.createUpdateIntent(mActivity, UpdateManager.restoreUpdateInfo()));
                return;
            } else {
                // 选择更新，判断是否需要提示，否则将更新信息清掉
                boolean need = UpdateManager.needUpdate(updateInfo.getVersion(), updateInfo.getChannelCode());
                // For an optional update, saved info that no longer calls for an update is cleared
                // so it is not acted on later.
                if (!need) {
                    UpdateManager.clearUpdateInfo();
                }
            }
        }

        String cid = CPushManager.getLastBindCID();
        // Logged out with a stored CID unbinds it; logged in with none binds one; the other two
        // combinations change nothing.
        if (!UserManager.isLogin() && !TextUtils.isEmpty(cid)) {
            CPushManager.unbindCID(CApplication.getApplication(), cid);
        } else if (UserManager.isLogin() && TextUtils.isEmpty(cid)) {
            UserManager.bindCID();
        }
    }

    @Override
    protected boolean onBackKeyUp() {
        // 屏蔽返回键
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.d(this, "onResume, mResumeToEnter: " + mResumeToEnter);
        // Any return after a pause, such as from the update screen, goes straight on, because
        // onPause already cleared the timers.
        if (mResumeToEnter) {
            goEnter();
        } else {
            // 主动调用去检查一次更新
            UpdateManager.checkUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.d(this, "onPause, mHasImage: " + mHasImage);
        // Only the first pause clears timers: with an image it cancels the fade, the reveal and
        // the countdown; without one it removes the single delayed entry message.
        if (!mResumeToEnter) {
            mResumeToEnter = true;
            if (mHasImage) {
                if (mEventImageAnimator != null) {
                    mEventImageAnimator.cancel();
                }
                sHandler.removeMessages(WHAT_SHOW_IV);
                cancelCountdown();
            } else {
                sHandler.removeMessages(EnterHandler.MSG_ENTER);
            }
        }
    }

    private void startCountDown() {
        // This runs from the delayed runnable posted in onViewCreated, which onPause does not
        // remove, so a pause within that first second must stop the countdown here.
        if (mResumeToEnter) {
            LogUtils.d(this, "has paused");
        } else {
            Message m = sHandler.obtainMessage(EnterHandler.MSG_COUNTDOWN);
            // arg1 carries the seconds left; EnterHandler lowers it by one on each step.
            m.arg1 = COUNTDOWN_TIMES;
            sHandler.sendMessage(m);
        }
    }

    private void cancelCountdown() {
        sHandler.removeMessages(EnterHandler.MSG_COUNTDOWN);
    }

    private void goEnter() {
        if (mActivity != null) {
            // The intro is shown on first launch or after an update. isUpdated runs first, since it
            // records the version. If no navigator has been set, nothing happens.
            if (UpdateManager.isUpdated() || PrefManager.isFirstOpen()) {
                // 显示介绍页
                if (mFragmentNavigator != null) {
                    mFragmentNavigator.replaceFragment(IntroFragment.newInstance());
                }
            } else {
                // Any other launch goes straight to the main activity with a fade and closes this
                // screen.
                startActivity(MainActivity.class);
                mActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                finish();
            }
        }
    }

    private static class EnterHandler extends Handler {

        public static final int MSG_COUNTDOWN = 100;
        public static final int MSG_ENTER = 101;

        private WeakReference<EnterFragment> mFragmentWeakReference;

        public EnterHandler(WeakReference<EnterFragment> fragmentWeakReference) {
            mFragmentWeakReference = fragmentWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the fragment has been collected, every message is dropped.
            if (mFragmentWeakReference.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_COUNTDOWN:
                    if (msg.arg1 > 0) {
                        // If the countdown view is already unbound, no further step is scheduled,
                        // so the chain ends here without sending MSG_ENTER.
                        if (mFragmentWeakReference.get().mCountdownTv != null) {
                            mFragmentWeakReference.get().mCountdownTv.setText("倒计时" + msg.arg1 + "s");
                            mFragmentWeakReference.get().mCountdownTv.setVisibility(View.VISIBLE);

                            Message m = obtainMessage(MSG_COUNTDOWN);
                            m.arg1 = msg.arg1 - 1;
                            sendMessageDelayed(m, 1000);
                        }
                    } else {
                        sendEmptyMessage(MSG_ENTER);
                    }
                    break;
                case MSG_ENTER:
                    mFragmentWeakReference.get().goEnter();
                    break;
                // Makes the event image visible; its opacity is still driven by the fade animation
                // that starts after the same one-second delay.
                case WHAT_SHOW_IV:
                    if (mFragmentWeakReference.get().mEventIv != null) {
                        mFragmentWeakReference.get().mEventIv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 倒计时按钮点击回调
     */
    @OnClick(R.id.enter_countdown_tv)
    public void onCountdownButtonClick() {
        // Skipping stops the image animation and removes pending countdown steps, then enters at
        // once.
        if (mEventImageAnimator != null && mEventImageAnimator.isRunning()) {
            mEventImageAnimator.cancel();
        }

        cancelCountdown();
        sHandler.sendEmptyMessage(EnterHandler.MSG_ENTER);
    }

    /**
     * 开场背景图片点击回调
     */
    @OnClick(R.id.enter_event_iv)
    public void onEventImageClick() {
        // Acts only when this launch showed a saved image and the start-page response has set
        // mEventJumpUrl; taps before that response are ignored.
        if (!TextUtils.isEmpty(mEventJumpUrl) && mHasImage) {
            cancelCountdown();
            startActivity(IntentFactory.createEventGatewayIntent(mActivity, mEventJumpUrl, mEventImageUrl, true));
            finish();
        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        // Only a successful response is acted on; after a failure the stored splash and jump URL
        // stay as they were.
        VolleyUtils.addRequest(RequestFactory.createStartPageRequest(new ApiRequestListener<StartPageInfo>(null) {
            @Override
            public void onSuccess(StartPageInfo response) {
                onStartPageInfoReceived(response);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void onStartPageInfoReceived(StartPageInfo info) {
        // An empty image URL in the response means no splash, so the stored image and link are
        // removed.
        if (TextUtils.isEmpty(info.getUrl())) {
            // 服务器没有开场页海报图片信息，应该把本地保存的链接和图片删掉
            SplashManager.removeSplash();
        } else {
            // These fields feed the image click; mHasImage is not changed here, so an image
            // fetched now starts no countdown on this launch.
            mEventImageUrl = info.getUrl();
            mEventJumpUrl = info.getJumpUrl();

            SplashManager.downloadSplash(info.getUrl(), new SplashManager.SplashLoadHandler() {
                @Override
                public void noNeedDownload() {
                    LogUtils.d(this, "noNeedDownload");
                    // The jump URL is saved with the image, whether it was already stored or is
                    // stored by a fresh download (finishLoad).
                    saveJumpUrl();
                }

                @Override
                public void finishLoad(Bitmap splash) {
                    LogUtils.d(this, "finishLoad");
                    saveJumpUrl();
                    // The download may finish after the view is unbound, when mEventIv is null.
                    if (mEventIv != null) {
                        mEventIv.setImageBitmap(splash);
                    }
                }
            });
        }
    }

    private void saveJumpUrl() {
        // An empty jump URL clears the stored one, a different one overwrites it, and an equal one
        // causes no write.
        if (TextUtils.isEmpty(mEventJumpUrl)) {
            SplashManager.removeSplashJumpUrl();
        } else if (!mEventJumpUrl.equals(SplashManager.getSplashJumpUrl())) {
            SplashManager.saveSplashJumpUrl(mEventJumpUrl);
        }
    }

}
