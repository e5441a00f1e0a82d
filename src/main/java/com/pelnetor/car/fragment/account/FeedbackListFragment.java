/*
 * Shows the logged-in user's feedback entries as a list with an input box below for sending new
 * feedback. The first page loads on open. Pulling down fetches the next, earlier page and inserts
 * it above the current rows, and the list scrolls to the bottom as rows arrive. Whether more pages
 * exist is worked out from the row count against the server's total, and the pull header is told
 * so it can show its all-loaded text. After a successful send, the input is cleared and the list
 * reloads from the first page.
 */
package com.pelnetor.car.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.FeedbackListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.base.RefreshListFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.model.feedback.FeedbackItemInfo;
import com.pelnetor.car.model.feedback.FeedbackListInfo;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.view.FeedbackPtrHeader;

public class FeedbackListFragment extends RefreshListFragment<FeedbackItemInfo> {

  public static FeedbackListFragment newInstance() {
    Bundle args = new Bundle();
    FeedbackListFragment fragment = new FeedbackListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_feedback;
  }

  @Override protected void initialRefreshableView(ListView refreshableView) {
    super.initialRefreshableView(refreshableView);
    getPtrLayout().setHeaderView(new FeedbackPtrHeader(mActivity));
    // TRANSCRIPT_MODE_NORMAL scrolls to the bottom on data changes only when the last row was
    // already visible, so a user who scrolled up is not pulled down.
    refreshableView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
  }

  @Override protected boolean needLoginState() {
    return true;
  }

  @Override protected BaseListAdapter<? extends BaseViewHolder<? extends View>, FeedbackItemInfo> onCreateAdapter() {
    return new FeedbackListAdapter(mActivity);
  }

  @Override protected boolean isScrollLoadOn() {
    return false;
  }

  @Override protected CharSequence getEmptyText() {
    return "";
  }

  /**
   * Works with the explicit setHasMoreData call in getListData, which takes the flag from the
   * response total.
   */
  @Override protected boolean autoSetHasMore() {
    return false;
  }

  @Override protected void onPulldownToRefresh() {
    // Pulling down serves as load-more here. With more pages it fetches the next one; otherwise
    // the header is released after 500 ms rather than at once.
    if (getHasMoreData()) {
      getNextPage();
    } else {
      getPtrLayout().postDelayed(new Runnable() {
        @Override public void run() {
          setPulltoRefreshComplete();
        }
      }, 500);
    }
  }

  @Override protected Drawable getEmptyImgDrawable() {
    return null;
  }

  @Override protected String getEmptyButtonName() {
    return null;
  }

  @Override protected void setHasMoreData(boolean hasMoreData) {
    super.setHasMoreData(hasMoreData);
    // Errors from the header cast or the title lookup are swallowed, so the flag already stored by
    // super stays set.
    try {
      ((FeedbackPtrHeader) getPtrLayout().getHeaderView()).setHasMore(hasMoreData);
      TextView title = (TextView) getPtrLayout().getHeaderView().findViewById(R.id.ptr_classic_header_rotate_view_header_title);

      // The title text changes only when no pages remain; otherwise the header keeps its own text.
      if(!getHasMoreData()) {
        title.setText("已全部加载完成");
      }
    } catch (Exception ignored) {
    }
  }

  @Override protected void getPageData() {
    super.getPageData();
    showProgress();
    getFirstPage();
  }

  @Override protected void getListData(final boolean forMore) {
    super.getListData(forMore);
    doRequest(RequestFactory.createFeedbackListRequest(mPage, new ApiRequestListener<FeedbackListInfo>(this) {
      @Override public void onSuccess(FeedbackListInfo response) {
        if (forMore) {
          // A page loaded for more goes to index 0, above the rows already shown; a first-page
          // load replaces everything.
          mAdapter.insertData(response.getItems(), 0);
        } else {
          mAdapter.setData(response.getItems());
        }
        setPulltoRefreshComplete();
        // Compares the rows held with the server total: 20 of 45 gives true, 45 of 45 gives false.
        setHasMoreData(mAdapter.getCount() < response.getTotal() ? true : false);
      }

      @Override public void onFailure(int errCode, String errMsg) {
        handleFailure(forMore);
        // Older pages come by pull, so the pull ends here too.
        setPulltoRefreshComplete();
        toast(errMsg);
      }

      @Override public void onFinish() {
        hideProgress();
      }
    }));
  }

  @Override protected boolean handleGeneralNetwork(int errCode, String errMsg) {
    return false;
  }

  @Bind(R.id.feedback_content_et) EditText mContentEt;

  @OnClick(R.id.feedback_send_bt) public void onSendButtonClick() {
    // The checks run on the trimmed text, so "  hi  " counts as 2 characters and is rejected as
    // too short; only 10 to 200 characters get sent.
    String content = mContentEt.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      DialogFactory.makeSimpleAlertDialog(mActivity, "请输入反馈内容").show();
    } else if (content.length() < 10) {
      DialogFactory.makeSimpleAlertDialog(mActivity, "请输入至少10个字的反馈内容").show();
    } else if (content.length() > 200) {
      DialogFactory.makeSimpleAlertDialog(mActivity, "最多200个字的反馈内容").show();
    } else {
      showProgress();
      sendFeedback(content);
    }
  }

  private void sendFeedback(String content) {
    doRequest(RequestFactory.createFeedbackSendRequest(content, new ApiRequestListener<SimpleInfo>(this) {
      @Override public void onSuccess(SimpleInfo response) {
        DialogFactory.makeSimpleAlertDialog(mActivity, "反馈成功").show();
        mContentEt.setText("");
        // Has-more is set back to true before the first-page reload, so the header stops showing
        // all-loaded until the new total decides.
        setHasMoreData(true);
        showProgress();
        getFirstPage();
      }

      @Override public void onFailure(int errCode, String errMsg) {
        toast(errMsg);
      }

      @Override public void onFinish() {
        hideProgress();
      }
    }));
  }
}
