/*
 * Base for home tabs that shows the tab title and an activity-post button in the action bar and
 * keeps board posts up to date. On resume it requests post images when PostManager reports that an
 * update is due. A successful response stores the update time and the posts, and shows them if any
 * are new.
 */
package com.pelnetor.car.fragment;

import android.view.View;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.PostManager;
import com.pelnetor.car.model.PostListInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;

public abstract class HomeFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (PostManager.canUpdateBoardPost()){
            getPostImage();
        }
    }

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        kActionBar.setTitle(getTitle());
        // The left item is cleared, so home tabs show no left action bar item.
        kActionBar.setLeftItem(null);
        kActionBar.setRightItem(new KActionBarItem("活动", null));
    }

    @Override
    public boolean onRightItemSelected(View item) {
        // A tap first tries to show a stored post. The request is made when no post was shown, or
        // when an update is due anyway.
        if (!PostManager.checkAndShowPost((SingleFragmentActivity) mActivity) || PostManager.canUpdateBoardPost()){
            getPostImage();
        }
        return true;
    }

    public void getPostImage(){
        doRequest(RequestFactory.createPostImageRequest(
                new ApiRequestListener<PostListInfo>(null) {
                    @Override
                    public void onSuccess(PostListInfo response) {
                        PostManager.saveUpdateTime();
                        PostManager.saveBoardPost(response);
                        if (PostManager.hasNewPost(response)){
                            PostManager.checkAndShowPost((SingleFragmentActivity) mActivity);
                        }
                    }

                    // Failures are ignored, so the stored posts and update time stay as they were.
                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

}
