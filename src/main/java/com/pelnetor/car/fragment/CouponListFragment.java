/*
 * Lists the user's coupons in one of two modes: browsing, with paging and pull-to-refresh, or
 * selection, with items taken from a cache written by the caller. In selection mode the cached
 * coupons fill the adapter, refreshing is switched off, and the previously selected id is checked
 * and scrolled to. Otherwise getPageData and getListData load pages from the server. Redeeming a
 * code goes through a captcha dialog and then an exchange request. In selection mode a successful
 * exchange reloads every available coupon, and setResult saves that list back to the cache
 * together with an exchange flag for the caller.
 */
package com.pelnetor.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.CouponListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.base.SelectableListFragment;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.http.IDUtils;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.base.ApiRequest;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.listener.ApiResponseErrorHandler;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.CaptchaDialog;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.model.coupon.CouponAllListInfo;
import com.pelnetor.car.model.coupon.CouponItemInfo;
import com.pelnetor.car.model.coupon.CouponListInfo;
import com.pelnetor.car.ui.InviteActivity;

import java.io.Serializable;
import java.util.List;

public class CouponListFragment extends SelectableListFragment<CouponItemInfo> {

    @Bind(R.id.coupon_exchange_excode_et)
    EditText mExchangeCodeEt;

    /**
     * Coupons handed over by the caller through CacheManager. When this is null, nothing was
     * cached, and the fragment loads from the server even in selection mode.
     */
    private List<CouponItemInfo>    mCouponForSelection;
    public static final String      KEY_COUPON_FOR_SELECTION = "car.key.cache.COUPON_FOR_SELECTION";

    public static CouponListFragment newInstance(boolean forSelection) {

        Bundle args = new Bundle();
        CouponListFragment fragment = new CouponListFragment();
        args.putBoolean("car.key.FOR_SELECTION", forSelection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before any view exists, so the list setup and page loading can both
        // check it.
        mCouponForSelection = (List<CouponItemInfo>) CacheManager.get(KEY_COUPON_FOR_SELECTION);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon;
    }

    public static final String KEY_HAS_EXCHANGE         = "car.key.HAS_EXCHANGE ";
    /**
     * Set only after a successful exchange in selection mode. It tells setResult to add the
     * exchange flag and re-save the coupon list.
     */
    private boolean  mHasExchangeCode;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRefreshListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already checked clears it (mCheckedPosition becomes
                // CHECK_NONE), so the user can end up with no coupon selected. Tapping another row
                // records it only if the list view really checked it.
                if (mCheckedPosition == position){
                    mCheckedPosition = CHECK_NONE;
                    getRefreshListView().setItemChecked(position, false);
                }else if (getRefreshListView().getCheckedItemPosition() == position){
                    mCheckedPosition = position;
                }
            }

        });
    }

    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, CouponItemInfo> onCreateAdapter() {
        return  new CouponListAdapter(mActivity, mForSelection);
    }

    @Override
    protected void initialRefreshableView(ListView refreshableView) {
        super.initialRefreshableView(refreshableView);
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as the listener set in onViewCreated, plus a toast that shows the
                // unchecked position.
                if (mCheckedPosition == position){
                    mCheckedPosition = CHECK_NONE;
                    Toast.makeText(mActivity, "uncheck: " + position, Toast.LENGTH_SHORT).show();
                    getRefreshListView().setItemChecked(position, false);
                }else if (getRefreshListView().getCheckedItemPosition() == position){
                    mCheckedPosition = position;
                }
            }

        });

        // Selection mode with cached coupons shows those coupons directly and turns off both pull
        // and scroll refresh, because this list does not come from paged requests.
        if (mForSelection && mCouponForSelection != null){
            mAdapter.setData(mCouponForSelection);
            setScrollRefreshEnable(false);
            setPullRefreshEnable(false);
            // Finds the previously selected coupon by id, checks its row and remembers its index.
            // The loop stops at the first match.
            if (IDUtils.validId(mSelectedId)){
                for (int i = 0; i < mCouponForSelection.size(); i ++){
                    if (mCouponForSelection.get(i).getId().equals(mSelectedId)){
                        getRefreshListView().setItemChecked(i, true);
                        mCheckedPosition = i;
                        // Scrolls only when the matching row lies below the last visible one, and
                        // waits 500 ms so the list can lay out first. For example, with rows 0 to
                        // 6 visible, a match at 10 scrolls, while a match at 3 does not.
                        if (getRefreshListView().getLastVisiblePosition() < i){
                            final int index = i;
                            getRefreshListView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRefreshListView().smoothScrollToPosition(Math.max(0, index));
                                }
                            }, 500);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void setResult(Serializable result) {
        Intent intent = new Intent();
        intent.putExtra("car.key.SELECTION_RESULT", result);
        // Only after an exchange does the caller get the flag and the refreshed list. The list is
        // written back under the same cache key, so the next selection screen includes the new
        // coupon.
        if (mHasExchangeCode){
            intent.putExtra(KEY_HAS_EXCHANGE , true);
            CacheManager.save(KEY_COUPON_FOR_SELECTION, mCouponForSelection);
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
    }

    @OnClick(R.id.coupon_exchange_bt)
    public void onExchangeButtonClick(){
        String code = mExchangeCodeEt.getText().toString().trim();
        // Input made only of whitespace trims to empty and gets a prompt, so no captcha dialog
        // opens.
        if (TextUtils.isEmpty(code)){
            toast("请输入兑换码");
        }else {
            showCaptchaDialog(code);
        }
    }

    /**
     * Each call builds a new dialog. The retry callback passed to doExchange calls this method
     * again with the same code, so a wrong captcha opens a fresh dialog.
     */
    private void showCaptchaDialog(final String excode) {
        CaptchaDialog captchaDialog = new CaptchaDialog(mActivity, "输入验证码",
                new CaptchaDialog.OnCaptchaSubmitListener() {
                    @Override
                    public void onCaptchaSubmit(CaptchaDialog dialog, String captcha, String captchaCode) {
                        doExchange(excode, captcha, captchaCode, new Runnable() {
                            @Override
                            public void run() {
                                showCaptchaDialog(excode);
                            }
                        });
                    }
                });
        captchaDialog.show();
    }

    private void doExchange(String code, String captcha, String captchaCode, final Runnable captchaErrorCallback) {
        showProgress();
        doRequest(RequestFactory.createCouponExchangeRequest(code, captcha, captchaCode,
                new ApiRequestListener<SimpleInfo>(new ApiResponseErrorHandler() {
                    @Override
                    public boolean onError(int errCode, String errMsg, ApiRequest apiRequest) {
                        switch (errCode){
                            case HttpResponseCodes.ERR_NEED_AUTHORIZATION:
                                return handleNeedAuthorization(errCode, errMsg, apiRequest);
                        }
                        return false;
                    }
                }) {
                    @Override
                    public void onSuccess(SimpleInfo response) {
                        mExchangeCodeEt.setText("");
                        // In selection mode the progress shown by doExchange stays visible while
                        // exchangeSuccess fetches the full coupon list, and that request's
                        // onFinish hides it. Outside selection mode the first page is reloaded
                        // instead.
                        if (mForSelection){
                            mHasExchangeCode = true;
                            exchangeSuccess();
                        }else {
                            getFirstPage();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                        // Only a wrong-captcha error reopens the dialog. hideProgress is called
                        // here rather than in the empty onFinish, so a success in selection mode
                        // keeps the progress visible through the follow-up request.
                        if (errCode == HttpResponseCodes.ERR_WRONG_CAPTCHA && captchaErrorCallback != null){
                            captchaErrorCallback.run();
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    private void exchangeSuccess() {
        doRequest(RequestFactory.createAllAvaliableCouponRequest(
                new ApiRequestListener<CouponAllListInfo>(null) {
                    @Override
                    public void onSuccess(CouponAllListInfo response) {
                        // The cached selection list and the adapter both take the new items, so
                        // setResult later saves the same list the user sees.
                        mCouponForSelection = response.getItems();
                        mAdapter.setData(response.getItems());
                        toast("兑换成功");
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                }));
    }

    @Override
    protected Drawable getEmptyImgDrawable() {
        return getResources().getDrawable(R.drawable.img_coupon_empty);
    }

    @Override
    protected CharSequence getEmptyText() {
        return "暂时还没有优惠券\n邀请好友，获得优惠券机会";
    }

    @Override
    protected CharSequence getEmptyButtonText() {
        return "邀请好友拿优惠券";
    }

    @Override
    protected void onEmptyButtonClick() {
        super.onEmptyButtonClick();
        startActivity(InviteActivity.class);
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        // Server loading is skipped only in selection mode with cached coupons, because
        // initialRefreshableView has already placed those coupons in the adapter.
        if (!mForSelection || mCouponForSelection == null){
            showProgress(true);
            getListData(false);
        }
    }

    @Override
    protected void getListData(final boolean forMore) {
        super.getListData(forMore);
        // forMore is passed through to handleResponse and handleFailure so they can tell loading
        // more apart from loading a first page. This fragment is used as the request's error
        // handler.
        doRequest(RequestFactory.createCouponListRequest(mPage,
                new ApiRequestListener<CouponListInfo>(this) {
                    @Override
                    public void onSuccess(CouponListInfo response) {
                        handleResponse(response, forMore);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                        handleFailure(forMore);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                }));
    }

    @Override
    protected boolean allowNoSelected() {
        return true;
    }
}
