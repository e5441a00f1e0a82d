/*
 * Shows a rating popup that closes neither on a background tap nor through a close button, so the
 * user must pick one of its three buttons. Each button dismisses the popup; like also records the
 * rating click and opens the app market, and feedback, shown only to a logged-in user, opens the
 * feedback screen.
 */
package com.pelnetor.car.fragment.other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.manager.RankManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.FeedbackActivity;
import com.pelnetor.car.utils.MarketUtils;

/**
 * 评价弹窗
 *
 */
public class RankFragment extends PopupFragment {

    @Bind(R.id.rank_feedback_bt)
    TextView mFeedbackBt;
    @Bind(R.id.rank_feedback_divider)
    View mFeedbackDivider;

    public static RankFragment newInstance() {
        Bundle args = new Bundle();

        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returning false makes a background tap leave the popup open.
     */
    @Override
    protected boolean dismissWhenTouchBackground() {
        return false;
    }

    @Override
    protected boolean showCloseButton() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_rank;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both the feedback button and its divider are hidden for a guest, so the layout shows no
        // stray separator.
        if (!UserManager.isLogin()) {
            mFeedbackBt.setVisibility(View.GONE);
            mFeedbackDivider.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rank_like_bt)
    public void onLikeButtonClick() {
        RankManager.didClickRank();
        MarketUtils.openMarket(mActivity);

        dismiss();
    }

    @OnClick(R.id.rank_feedback_bt)
    public void onFeedbackButtonClick() {
        // Login is checked again at click time; a user who is logged out by then only sees the
        // popup close.
        if (UserManager.isLogin()) {
            startActivity(FeedbackActivity.class);
        }
        dismiss();
    }

    @OnClick(R.id.rank_bye_bt)
    public void onByeButtonClick() {
        dismiss();
    }

}
