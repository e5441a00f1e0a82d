/*
 * Runs the about screen, whose layout comes from getLayoutResId and whose item fields are filled
 * by the binder, and routes its four list items to actions. onViewCreated hides the rating item
 * when MarketUtils reports no market app, and fills the descriptions of the update and contact
 * items. Clicks open a phone dialog, copy the contact id to the clipboard with a toast, open the
 * market, or start a manual update check.
 */
package com.pelnetor.car.fragment.account;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.utils.ClipBoardUtils;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.MarketUtils;
import com.pelnetor.car.view.BaseListItem;

public class AboutFragment extends BaseFragment {

	@Bind(R.id.about_item_rank)
	BaseListItem mRankItem;

	@Bind(R.id.about_item_update)
	BaseListItem mUpdateItem;

	@Bind(R.id.about_item_wechat)
	BaseListItem mWechatItem;

	public AboutFragment() {
		// Required empty public constructor
	}

	public static AboutFragment newInstance() {
		Bundle args = new Bundle();
		AboutFragment fragment = new AboutFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_about;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 有市场，就显示评分图标
		if (!MarketUtils.hasMarketInstalled()) {
			mRankItem.setVisibility(View.GONE);
		}
		mUpdateItem.setDesc(UpdateManager.getCurrentVersionName());
		mWechatItem.setDesc("example_service");
	}

	@OnClick(R.id.about_item_kefu)
	public void onKefuItemClick() {
		DialogFactory.makeTelDialog(mActivity).show();
	}

	@OnClick(R.id.about_item_wechat)
	public void onWechatItemClick() {
		ClipBoardUtils.copyToClipboard(mActivity, "example_service");
		toast("微信号已经复制到剪贴板，快到微信里面添加吧~");
	}

	@OnClick(R.id.about_item_rank)
	public void onRankItemClick() {
		gotoMarket();
	}

	@OnClick(R.id.about_item_update)
	public void onUpdateItemClick() {
		UpdateManager.checkUpdateManually();
	}

	/**
	 * Checks for a market app again at click time, since one may have been removed after the view
	 * was set up; in that case the item is hidden instead of opening anything.
	 */
	private void gotoMarket() {
		// 有市场就打开市场，否则隐藏评分项
		if (MarketUtils.hasMarketInstalled()) {
			MarketUtils.openMarket(mActivity);
		} else {
			mRankItem.setVisibility(View.GONE);
		}
	}

}
