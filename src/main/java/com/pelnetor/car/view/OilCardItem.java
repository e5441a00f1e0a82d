/*
 * Renders one selectable oil card row built on CheckableRelativeLayout, whose inherited mHighlight
 * flag chooses between colored and gray artwork. setData copies the card type and agent type from
 * an OilCardItemInfo, fills the card number and the formatted amount still to repay, and for agent
 * type 1 hides the divider and both repayment views and pushes the card number down.
 * refreshItemStatus is the shared redraw step run after data or selection changes: it sets the
 * divider color and asks getMarkResource and getLogoRes for drawables that depend on both stored
 * types and the highlight flag.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.utils.MoneyUtils;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public class OilCardItem extends CheckableRelativeLayout {

	public static final int RES_ICON_CNPC = R.drawable.oil_icon_cnpc;
	public static final int RES_ICON_CNPC_GRAY = R.drawable.oil_icon_cnpc_dark_gray;
	public static final int RES_ICON_SINOPEC = R.drawable.oil_icon_sinopec;
	public static final int RES_ICON_SINOPEC_GRAY = R.drawable.oil_icon_sinopec_dark_gray;
	public static final int RES_MARK = R.drawable.oil_card_mark;
	public static final int RES_MARK_AGENT = R.drawable.oil_card_mark_agent_checked;
	public static final int RES_MARK_AGENT_GRAY = R.drawable.oil_card_mark_agent_unchecked;
	public static final int RES_MARK_GRAY = R.drawable.oil_card_mark_unchecked;

	@Bind(R.id.oil_card_item_divider)
	DividerView mDividerView;

	@Bind(R.id.oil_card_item_mark_iv)
	ImageView mMarkIv;

	@Bind(R.id.oil_card_item_logo_iv)
	ImageView mLogoIv;

	@Bind(R.id.oil_card_item_no_tv)
	TextView mCardNoTv;

	@Bind(R.id.oil_card_item_remain_repay_amount_tv)
	TextView mNeedRepayAmountTv;

	@Bind(R.id.oil_card_item_remain_repay_title_tv)
	TextView mNeedRepayAmountTitleTv;


	/**
	 * Defaults to 1, so before setData runs the logo falls on the CNPC branch of getLogoRes.
	 */
	private int mOilCardType = 1;
	/**
	 * Defaults to 0, the non-agent branch for the mark and the repayment views.
	 */
	private int mAgentType = 0;

	public OilCardItem(Context context) {
		super(context);
	}

	public OilCardItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OilCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(AttributeSet attrs) {
		super.init(attrs);
		// Runs after the parent's init so this row's background replaces any set there.
		setBackgroundResource(R.drawable.oil_card_item_bg_selector);
	}

	@Override
	public void setEnableSelection(boolean enableSelection) {
		// Writes the inherited flag directly instead of delegating to the parent, then mirrors it
		// into the enabled state and redraws the icons and divider.
		mEnableSelection = enableSelection;
		setEnabled(mEnableSelection);
		refreshItemStatus();
	}

	/**
	 * 0  普通   1 代充
	 */
	public void setData(OilCardItemInfo info) {
		// Both fields must be stored before refreshItemStatus, because getMarkResource and
		// getLogoRes read them.
		mOilCardType = info.getType();
		mAgentType = info.getAgentType();


		refreshItemStatus();
		// Agent type 1 hides the divider and both repayment views; every other value shows them.
		mDividerView.setVisibility(mAgentType == 1 ? View.GONE : View.VISIBLE);
		mNeedRepayAmountTv.setVisibility(mAgentType == 1 ? View.GONE : View.VISIBLE);
		mNeedRepayAmountTitleTv.setVisibility(mAgentType == 1 ? View.GONE : View.VISIBLE);

		ViewGroup.MarginLayoutParams cardNoLayoutParams = (ViewGroup.MarginLayoutParams)mCardNoTv.getLayoutParams();
		// Edits the existing layout params in place: agent type 1 gives the card number a
		// base_space top margin, any other type a margin of 0.
		cardNoLayoutParams.topMargin = mAgentType == 1 ? (int)getResources().getDimension(R.dimen.base_space) :0;

		mCardNoTv.setText(info.getCardNo());
		mNeedRepayAmountTv.setText(MoneyUtils.formatMoney(info.getNeedRepayAmount(), true));
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.layout_oil_list_item_view;
	}

	@Override
	protected void refreshItemStatus() {
		super.refreshItemStatus();

		// The divider uses oil_card_divider while highlighted and white otherwise.
		mDividerView.setDividerColor(
				getResources().getColor(mHighlight ? R.color.oil_card_divider : R.color.white));
		mMarkIv.setImageResource(getMarkResource());
		mLogoIv.setImageResource(getLogoRes());
	}

	protected int getMarkResource() {

		// Four outcomes: agent type 1 gives RES_MARK_AGENT or RES_MARK_AGENT_GRAY, any other agent
		// type gives RES_MARK or RES_MARK_GRAY, the colored one when highlighted.
		return mAgentType == 1 ?
				(mHighlight ? OilCardItem.RES_MARK_AGENT : OilCardItem.RES_MARK_AGENT_GRAY):
				(mHighlight ? OilCardItem.RES_MARK : OilCardItem.RES_MARK_GRAY);
	}

	protected int getLogoRes() {

		// Agent type 1 forces the CNPC logo whatever the card type; otherwise card type 1 is CNPC
		// and any other value Sinopec, for example agent 0, type 2, not highlighted gives
		// RES_ICON_SINOPEC_GRAY.
		return mAgentType == 1 || 1 == mOilCardType ?
				(mHighlight ? OilCardItem.RES_ICON_CNPC : OilCardItem.RES_ICON_CNPC_GRAY):
				(mHighlight ? OilCardItem.RES_ICON_SINOPEC : OilCardItem.RES_ICON_SINOPEC_GRAY);
	}
}
