/*
 * Shows a popup of post images from a PostListInfo passed in the arguments, and dismisses itself
 * when the list is missing or empty. With one to three posts, only the first post's big image
 * fills holder 0. With more than three, the first three posts' small images fill all three
 * holders. Tapping a holder opens the matching post's event page, tapping more opens the event
 * list, and both then dismiss the popup.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.model.PostItemInfo;
import com.pelnetor.car.model.PostListInfo;
import com.pelnetor.car.ui.EventListActivity;
import com.pelnetor.car.utils.IntentFactory;

public class PostBoardFragment extends PopupFragment {
    public static final String KEY_POST_LIST = "car.key.POST_LIST";
    @Bind(R.id.event_board_holder_0)
    ImageView mEventHolder0;
    @Bind(R.id.event_board_holder_1)
    ImageView mEventHolder1;
    @Bind(R.id.event_board_holder_2)
    ImageView mEventHolder2;
    @Bind(R.id.event_board_more_bt)
    Button mMoreBt;

    private PostListInfo mPostListInfo;

    /**
     * Its order matches the click indices 0..2 and the post indices loaded in showBigEvent.
     */
    private ImageView[] mHolders = null;

    public static PostBoardFragment newInstance(PostListInfo postListInfo) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_POST_LIST, postListInfo);
        PostBoardFragment fragment = new PostBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        mPostListInfo = (PostListInfo) args.getSerializable(KEY_POST_LIST);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHolders = new ImageView[]{
                mEventHolder0, mEventHolder1, mEventHolder2
        };

        if (mPostListInfo == null || mPostListInfo.getItems() == null || mPostListInfo.getItems().size() == 0) {
            dismiss();
        } else {

            // The more button is hidden only when there is a single post, so with two or three
            // posts it shows beside the single big image.
            if (mPostListInfo.getItems().size() == 1) {
                mMoreBt.setVisibility(View.GONE);
            } else {
                mMoreBt.setVisibility(View.VISIBLE);
            }

            // For example, three posts give big mode with only post 0 shown, while four posts give
            // small mode with posts 0 to 2.
            boolean showBig =  mPostListInfo.getItems().size() <= 3;
            showBigEvent(showBig);
        }
    }

    private void showBigEvent(boolean isBig) {
        if (isBig) {
            mEventHolder1.setVisibility(View.GONE);
            mEventHolder2.setVisibility(View.GONE);
        } else {
            if (!mEventHolder1.isShown()) {
                mEventHolder1.setVisibility(View.VISIBLE);
            }
            if (!mEventHolder2.isShown()) {
                mEventHolder2.setVisibility(View.VISIBLE);
            }
        }

        if (isBig) {
            String url = mPostListInfo.getItems().get(0).getBigImage();
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(mActivity).load(url)
                        .into(mEventHolder0);
            }
        } else {
            // This is reached only when there are more than three posts, so indices 0 to 2 are
            // always in range.
            for (int i = 0; i < 3; i++) {
                String url = mPostListInfo.getItems().get(i).getImage();
                if (!TextUtils.isEmpty(url)) {
                    Picasso.with(mActivity).load(url)
                            .into(mHolders[i]);

                }
            }
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_eventboard;
    }

    @OnClick(R.id.event_board_more_bt)
    public void onMoreButtonClick() {
        // Started before dismissing: an unanimated dismiss detaches this fragment at once.
        startActivity(EventListActivity.class);
        dismiss();
    }

    @OnClick(R.id.event_board_holder_0)
    public void onImage0Click() {
        checkAndGoEvent(0);

    }

    @OnClick(R.id.event_board_holder_1)
    public void onImage1Click() {
        checkAndGoEvent(1);
    }

    @OnClick(R.id.event_board_holder_2)
    public void onImage2Click() {
        checkAndGoEvent(2);
    }

    /**
     * checkItems guards the index. In big mode holders 1 and 2 are hidden, so only index 0 can be
     * tapped.
     */
    private void checkAndGoEvent(int index) {
        if (checkItems(index)) {
            gotoEvent(mPostListInfo.getItems().get(index).getJumpUrl(),
                    mPostListInfo.getItems().get(index).getImage());
        }
    }

    private void gotoEvent(String url, String image) {
        // Dismissed right after starting the event screen (mActivity is gone once detached), so the
        // popup is not still showing on return.
        startActivity(IntentFactory.createEventGatewayIntent(mActivity,
                url, image, false));
        dismiss();
    }

    /**
     * Requires the list to be non-null and longer than the index. For example, index 2 needs at
     * least three posts.
     */
    private boolean checkItems(int index) {
        return mPostListInfo.getItems() != null && mPostListInfo.getItems().size() > index;
    }
}
