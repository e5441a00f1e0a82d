/*
 * Runs the account center screen. It switches between a logged-in and a logged-out header, shows
 * the saved total and a count of in-progress orders, and routes entry clicks to other screens.
 * Account data is shown from the cache first, then fetched over the network, and a successful
 * reply refreshes both the cache and the view. Most entries pass through
 * UserManager.requestLoginAction first. The saved-amount click shares through ShareManager, which
 * calls back into getContent, once storage permission is held.
 */
package com.pelnetor.car.fragment.account;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.manager.share.ShareContent;
import com.pelnetor.car.manager.share.ShareManager;
import com.pelnetor.car.manager.share.SharePlatform;
import com.pelnetor.car.model.account.AccountInfo;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.ui.InviteActivity;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.OilCardActivity;
import com.pelnetor.car.ui.ProfileActivity;
import com.pelnetor.car.ui.SettingsActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.view.AmountTextView;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;
import com.pelnetor.car.view.NumberCircle;

/**
 * 账户中心
 */
public class AccountFragment extends BaseFragment implements ShareManager.ShareAdapter {

	@Bind(R.id.account_amount_save_tv)
	AmountTextView mSaveTotalAmountTv;

	@Bind(R.id.account_order_number_tv)
	NumberCircle mNumberCircle;

	@Bind(R.id.account_not_login_container)
	View mNotLoginArea;

	@Bind(R.id.account_has_login_container)
	View mHasLoginArea;

	@Bind(R.id.account_user_mobile)
	TextView mMobileTv;

	/**
	 * Created in onViewCreated; the saved-amount click and the permission-granted callback both
	 * use it, so neither may run before the view is set up.
	 */
	ShareManager mShareManager;

	public AccountFragment() {
		// Required empty public constructor
	}

	public static AccountFragment newInstance() {
		Bundle args = new Bundle();
		AccountFragment fragment = new AccountFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TDManager.onViewAccount();
		mShareManager = new ShareManager(mActivity, this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_account;
	}

	@Override
	protected void onPrepareKActionBar(KActionBar kActionBar) {
		super.onPrepareKActionBar(kActionBar);
		kActionBar.setTitle("我的账户");
		kActionBar.setLeftItem(null);
		kActionBar.setRightItem(new KActionBarItem("设置", null));
	}

	@OnClick(R.id.account_amount_save_tv)
	public void onSaveAmountItemClick() {
		// A false result ends the click before tracking, the permission check or sharing.
		if (!UserManager.requestLoginAction(mActivity)) {
			return;
		}
		TDManager.onAccountSaveAmountClick();
		// Sharing needs write access to external storage. Without it, a request with code 0 is
		// made, and the share is done only by onPermissionGranted if that callback fires.
		String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if(checkPermission(pers)) {
			mShareManager.shareToCircle();
		} else {
			baseRequestPermissions(pers, 0);
		}
	}

	@OnClick(R.id.account_enter_oil_card)
	public void onOilCardClick() {
		if (UserManager.requestLoginAction(mActivity)) {
			startActivity(OilCardActivity.class);
		}
	}

	@OnClick(R.id.account_enter_coupon)
	public void onCouponClick() {
		if (UserManager.requestLoginAction(mActivity)) {
			startActivity(CouponActivity.class);
		}
	}

	@OnClick(R.id.account_enter_car)
	public void onCarClick() {
		if (UserManager.requestLoginAction(mActivity)) {
			startActivity(MyCarsActivity.class);
		}
	}

	@OnClick(R.id.account_enter_order_oil)
	public void onOilOrderItemClick() {
		showOrder(0);
	}

	@OnClick(R.id.account_enter_order_violation)
	public void onViolationOrderItemClick() {
		showOrder(1);
	}

	@OnClick(R.id.account_enter_order_rescue)
	public void onRescueOrderItemClick() {
		showOrder(2);
	}

	/**
	 * The page index picks the tab on the order screen: 0 from the oil entry, 1 from violation, 2
	 * from rescue. It is passed unchanged into the pager intent, and nothing opens when
	 * requestLoginAction returns false.
	 */
	public void showOrder(int page) {
		if (UserManager.requestLoginAction(mActivity)) {
			startActivity(IntentFactory.createPagerPositionIntent(mActivity, MyOrderActivity.class, page));
		}
	}

	@OnClick(R.id.account_item_question)
	public void onQuestionItemClick() {
		TDManager.onAccountQaAClick();
		startActivity(IntentFactory.createWebGatewayIntent(mActivity, "https://app.example/info/qa"));
	}

	@OnClick(R.id.account_item_invite)
	public void onInviteItemClick() {
		if (UserManager.requestLoginAction(mActivity)) {
			TDManager.onAccountInviteClick();
			startActivity(InviteActivity.class);
		}
	}

	@OnClick(R.id.account_kefu_bt)
	public void onKefuItemClick() {
		DialogFactory.makeTelDialog(mActivity).show();
	}

	@OnClick(R.id.account_user_container)
	public void onUserProfileClick() {
		startActivity(ProfileActivity.class);
	}

	@OnClick(R.id.account_not_login_container)
	public void onLoginAreaClick() {
		// The cast requires the host activity to be a SingleFragmentActivity.
		UserManager.showLoginOrRegister((SingleFragmentActivity) mActivity);
	}

	@Override
	public boolean onRightItemSelected(View item) {
		startActivity(SettingsActivity.class);
		return true;
	}

	/**
	 * When a request reports that the user is not logged in, the local session is cleared and the
	 * header switches to the logged-out area; returning true marks the case as handled.
	 */
	@Override
	protected boolean handleNotLogin(int errCode, String errMsg) {
		UserManager.logout();
		refreshHeader();
		return true;
	}

	/**
	 * The saved total is always filled. The badge shows only when the user is logged in and the
	 * in-progress count is positive, so a count of 3 shows "3". A count of 0 or below hides the
	 * badge as INVISIBLE, which keeps its space.
	 */
	private void fillView(@NonNull AccountInfo info) {
		mSaveTotalAmountTv.setAmount(info.getEarningTotal());

		if (!UserManager.isLogin() || info.getProgressingOrderCount() <= 0) {
			mNumberCircle.setVisibility(View.INVISIBLE);
		} else {
			mNumberCircle.setVisibility(View.VISIBLE);
			mNumberCircle.setText(String.valueOf(info.getProgressingOrderCount()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// getPageData runs here only when isFirstIn is false. The header is rebuilt on every
		// resume, since handleNotLogin or another screen may have changed the login state.
		if (!isFirstIn()) {
			getPageData();
		}
		refreshHeader();
	}

	private void refreshHeader() {
		if (UserManager.isLogin()) {
			mHasLoginArea.setVisibility(View.VISIBLE);
			mNotLoginArea.setVisibility(View.GONE);
			mMobileTv.setText(UserManager.getUserTokenInfo().getMobile());
		} else {
			mHasLoginArea.setVisibility(View.GONE);
			mNotLoginArea.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void getPageData() {
		super.getPageData();
		// Cached data, saved under the class-name key by onSuccess, is shown at once. The spinner
		// appears only when there is no cache and the user is logged in. The request is sent in
		// every case, so a cached view is later overwritten by fresh data.
		AccountInfo info = (AccountInfo) CacheManager.get(AccountInfo.class.getName());
		if (info != null) {
			fillView(info);
		} else if (UserManager.isLogin()) {
			showProgress();
		}
		doRequest(RequestFactory.createAccountDetailReqeust(new ApiRequestListener<AccountInfo>(this) {
			@Override
			public void onSuccess(AccountInfo response) {
				CacheManager.save(AccountInfo.class.getName(), response);
				AccountFragment.this.fillView(response);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				AccountFragment.this.showError(errCode, errMsg);
			}

			@Override
			public void onFinish() {
				AccountFragment.this.hideProgress();
			}
		}));
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		mShareManager.shareToCircle();
	}

	@Override
	public void onPermissionNotGranted(int requestCode) {
		super.onPermissionNotGranted(requestCode);
		toast("授权失败，请重试。");
	}

	@Override
	public ShareContent getContent(SharePlatform sharePlatform) {
		ShareContent sc = new ShareContent(mActivity);
		sc.withTitle("加油92折，还有优惠券，快来安途出行加油吧。")
				.withContent("安途出行，一年省两个月的油钱。")
				.withImage(R.drawable.share_logo)
				.withUrl("https://app.example/union/invite");
		return sc;
	}
}
