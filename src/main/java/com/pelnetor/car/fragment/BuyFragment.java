/*
 * Shows the discounted fuel recharge purchase screen: the user picks a plan on a slide bar, a
 * per-period amount on a wheel, an oil card, a coupon and whether to add an invoice, and the page
 * shows the original price, the saving and the amount to pay. getPageData loads HomeInfo, fillView
 * applies it and picks a coupon, and refreshAmount recomputes the prices from the shared fields
 * mHomeInfo, mSetIndex, the wheel position, the invoice switch and mSelectedCouponItem. Oil card
 * and coupon choices come back through onActivityResult. Submitting checks login and card, may ask
 * about an invoice, then opens the payment fragment with the computed amounts.
 */
package com.pelnetor.car.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lantouzi.wheelview.WheelView;
import com.pelnetor.car.R;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.model.coupon.CouponItemInfo;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.model.project.HomeInfo;
import com.pelnetor.car.model.uc.UCKeyInfo;
import com.pelnetor.car.ui.AccountActivity;
import com.pelnetor.car.ui.CouponActivity;
import com.pelnetor.car.ui.OilCardActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.MoneyUtils;
import com.pelnetor.car.utils.OsUtils;
import com.pelnetor.car.utils.TextStyleUtils;
import com.pelnetor.car.utils.encrypt.EncryptUtils;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.CheckableListItem;
import com.pelnetor.car.view.TextSlideBar;

import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends HomeFragment implements WheelView.OnWheelItemSelectedListener {
    /**
     * Request codes that onActivityResult uses to tell a coupon pick from an oil card pick.
     */
    private static final int REQUEST_COUPON = 100;
    private static final int REQUEST_OIL_CARD = 101;

    @Bind(R.id.buy_submit_bt)
    Button mSubmitBt;
    @Bind(R.id.buy_origin_tv)
    TextView mOriginTv;
    @Bind(R.id.buy_cutoff_tv)
    TextView mCutoffTv;
    @Bind(R.id.buy_set_cut_rate)
    TextView mDiscountTv;
    @Bind(R.id.buy_set_desc_tv)
    TextView mIntroTv;

    @Bind(R.id.buy_monthly_title)
    TextView mWheelTitleTv;

    @Bind(R.id.buy_monthly_wheel)
    WheelView mWheelView;

    @Bind(R.id.buy_item_oil_card)
    BaseListItem mOilCardItem;
    @Bind(R.id.buy_item_coupon)
    BaseListItem mCouponItem;
    @Bind(R.id.buy_item_invoice)
    CheckableListItem mInvoiceItem;

    @Bind(R.id.buy_bottom_rl)
    RelativeLayout mBottomRl;

    @Bind(R.id.buy_slide)
    TextSlideBar mTextSlideBar;

    public static BuyFragment newInstance() {
        Bundle args = new Bundle();
        BuyFragment fragment = new BuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean hasNavi = OsUtils.hasNaviBar(mActivity);

        if (!hasNavi) {
            // Without a navigation bar, the bottom area gets 36 dp of top padding, converted to
            // pixels through the display density.
            mBottomRl.setPadding(0,(int)(36*getSafeResources().getDisplayMetrics().density), 0, 0);
        }

        mDiscountTv.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/BuyMoneyHeaderFont.ttf"));

        mTextSlideBar.setOnItemSelectedListener(new TextSlideBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                onSetSelected(position);
            }
        });

        // The list of amounts is kept in mMoneyArray because refreshAmount reads the amount at the
        // wheel's selected position from it; the wheel itself only holds the formatted strings.
        mMoneyArray = generateMoneyArray();
        mWheelView.setItems(parseMoneyArray(mMoneyArray));
        mWheelView.selectIndex(7); //100*8
        // The listener is attached after selectIndex, and any selection it reports goes to
        // onWheelItemSelected.
        mWheelView.setOnWheelItemSelectedListener(this);

        // Plan 1 matches the initial mSetIndex; before mHomeInfo is loaded, onSetSelected returns
        // early, so this only positions the bar.
        mTextSlideBar.select(1);

        mInvoiceItem.setOnCheckedChangedListener(new CheckableListItem.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeListener(CheckableListItem view, boolean isChecked) {
                refreshInvoceItem();
                refreshAmount();
            }
        });
        mInvoiceItem.setChecked(false);

        // initOilcardItem must run before refreshOilcardItem because the refresh attaches the logo
        // drawables it prepares.
        initOilcardItem();
        refreshOilcardItem();
    }

    /**
     * Card logos prepared once in initOilcardItem and reused each time the selected oil card
     * changes.
     */
    private Drawable mCnpcLogoDrawable, mSinopecLogoDrawable;

    private void initOilcardItem() {
        mCnpcLogoDrawable = getResources().getDrawable(R.drawable.oil_icon_cnpc);
        mSinopecLogoDrawable = getResources().getDrawable(R.drawable.oil_icon_sinopec);

        int w  = (int) getResources().getDimension(R.dimen.order_item_oil_card_logo_size);
        // setCompoundDrawables draws a drawable using its own bounds, so both logos get a square
        // size here; without bounds they would not show next to the card number.
        mCnpcLogoDrawable.setBounds(0, 0, w, w);
        mSinopecLogoDrawable.setBounds(0, 0, w, w);
        // Padding of a third of the logo size separates the logo from the text, and multi-line
        // mode lets long card numbers wrap.
        mOilCardItem.getDescTv().setCompoundDrawablePadding(w / 3);
        mOilCardItem.getDescTv().setSingleLine(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a logout, both selections are dropped so that no previous user's card or coupon is
        // carried into a new purchase.
        if (!UserManager.isLogin()) {
            mSelectedOilcardItem = null;
            mSelectedCouponItem = null;
        }
        refreshOilcardItem();
        refreshCouponItem();
        // Cached data is shown at once; the fresh request below then updates it.
        if (mHomeInfo != null) {
            fillView();
        }
        // On later visits the page refetches, and the spinner is shown only when nothing is cached
        // to display meanwhile.
        if (!isFirstIn()) {
            if (mHomeInfo == null) {
                showProgress();
            }
            getPageData();
        }
        // mBackForResult is set by onActivityResult and is only cleared here.
        if (mBackForResult) {
            mBackForResult = false;
        }
    }

    private void refreshInvoceItem() {
        // INVISIBLE keeps the fee text's space in the layout, so the row does not shift when the
        // switch toggles.
        mInvoiceItem.getDescTv().setVisibility(mInvoiceItem.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onSetSelected(int position) {
        // Out-of-range positions and an unloaded page are ignored; for example, position 2 with
        // two plans returns without changing anything.
        if (mHomeInfo == null || mHomeInfo.getProjects() == null || mHomeInfo.getProjects().size() <= position) {
            return;
        }

        HomeInfo.ProjectInfo prj = mHomeInfo.getProjects().get(position);

        // Plans that cannot be invoiced disable the switch and force it off, so refreshAmount
        // never adds a fee for them; the gray icon and hint color mark it disabled.
        if (!prj.canInvoice()) {
            mInvoiceItem.setEnabled(false);
            mInvoiceItem.setChecked(false);
            mInvoiceItem.setIcon(getResources().getDrawable(R.drawable.icon_home_invoice_gray));
            mInvoiceItem.getTitleTv().setTextColor(getResources().getColor(R.color.text_color_hint));
        } else {
            mInvoiceItem.setEnabled(true);
            mInvoiceItem.setIcon(getResources().getDrawable(R.drawable.icon_home_invoice));
            mInvoiceItem.getTitleTv().setTextColor(getResources().getColor(R.color.text_color_body));
        }

        mDiscountTv.setText(String.valueOf(prj.getDiscount()));
        mIntroTv.setText(prj.getIntro());
        // mSetIndex is updated before refreshAmount because the amount calculation reads the
        // plan's period count, discount and invoice flag through it.
        mSetIndex = position;
        refreshAmount();
    }

    @OnClick(R.id.buy_item_oil_card)
    public void onOilCardItemClick() {
        // Without login the handler stops here and opens nothing.
        if (!UserManager.requestLoginAction(mActivity)) {
            return;
        }

        // The current card's id is passed so the picker can preselect it, or null when none is
        // chosen.
        Intent i = IntentFactory.createSelectableIntent(mActivity, OilCardActivity.class, true,
                mSelectedOilcardItem == null ? null : mSelectedOilcardItem.getId());
        // The agent flag is true only when a card is selected and its agent type is 1.
        i.putExtra("car.key.HAS_AGENT", mSelectedOilcardItem != null && mSelectedOilcardItem.getAgentType() == 1);
        startActivityForResult(i, REQUEST_OIL_CARD);
    }

    @OnClick(R.id.buy_item_coupon)
    public void onCouponItemClick() {
        if (!UserManager.requestLoginAction(mActivity)) {
            return;
        }

        // As with the oil card, the current coupon id, or null, lets the picker mark the present
        // choice.
        startActivityForResult(IntentFactory.createSelectableIntent(mActivity, CouponActivity.class, true,
                mSelectedCouponItem == null ? null : mSelectedCouponItem.getId()), REQUEST_COUPON);
    }


    @Override
    protected String getTitle() {
        return "加油打折";
    }

    @Override
    public boolean onLeftItemSelected(View dropMenu) {
        startActivity(AccountActivity.class);
        return true;
    }

    @OnClick(R.id.buy_set_desc_wrapper)
    public void onDescAreaClick() {
        // An empty id is sent when no plan is selected, such as before the page data has loaded.
        String projectId = getSelectedProject() != null ? getSelectedProject().getId() : "";
        TDManager.onProjectDetailClick(projectId);
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity,
                RechargeDetailFragment.newInstance(projectId,
                MoneyUtils.formatPlainMoney(MoneyUtils.yuan2fen(mPeriodRechargeAmount))), false, true);
    }

    private HomeInfo.ProjectInfo getSelectedProject() {
        // Returns null, rather than throwing, when data is missing or mSetIndex is past the end of
        // the plan list.
        return (mHomeInfo != null && mHomeInfo.getProjects() != null &&
                mHomeInfo.getProjects().size() > mSetIndex) ?
                mHomeInfo.getProjects().get(mSetIndex) : null;
    }

    @OnClick(R.id.buy_submit_bt)
    public void onSubmitButtonClick() {
        if (!UserManager.requestLoginAction(mActivity)) {
            return;
        }

        // An oil card is required before paying; the alert stops the flow.
        if (mSelectedOilcardItem == null) {
            alert("请先选择加油卡");
            return;
        }

        // The invoice prompt appears only when the selected plan allows invoices, HomeInfo reports
        // no earlier purchase, and the switch is still off; in all other cases payment starts
        // directly.
        boolean needAlert = (getSelectedProject() != null) && getSelectedProject().canInvoice() && !mHomeInfo.isHasBuy()
                && !mInvoiceItem.isChecked();
        if (needAlert) {
            DialogFactory.makeAlertDialog(mActivity,
                    "提示", "是否需要发票？\n（仅需额外支付充值金额" + mHomeInfo.getInvoiceFeeRate() + "%的发票手续费。）",
                    "需要", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing to take an invoice turns the switch on and recalculates
                            // before gotoPay, so the fee is included in mPayAmount and mFeeAmount.
                            mInvoiceItem.setChecked(true);
                            refreshAmount();
                            gotoPay();
                        }
                    },
                    "不需要", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoPay();
                        }
                    }, false).show();
        } else {
            gotoPay();
        }
    }

    private void gotoPay() {
        // Reads the plan at mSetIndex directly, so mHomeInfo must be loaded and mSetIndex in
        // range; the amounts passed are the ones last stored by refreshAmount.
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity,
                OilPayFragment.newInstance(mHomeInfo.getProjects().get(mSetIndex),
                        mPeriodRechargeAmount, mPayAmount,
                        mFeeAmount, mSelectedOilcardItem,
                        mSelectedCouponItem != null ? mSelectedCouponItem.getId() : null, null), false, true);
    }

    private void setPass(final String pass) {
        showProgress();
        doRequest(RequestFactory.createKeyRequest(new ApiRequestListener<UCKeyInfo>(null) {
            @Override
            public void onSuccess(final UCKeyInfo response) {
                LogUtils.d(this, "length: " + response.getEncryptInfo().getPublicKey().length());
                // strip the PEM header and footer from the public key
                String key = response.getEncryptInfo().getPublicKey().substring(27,
                        response.getEncryptInfo().getPublicKey().length() - 26);
                String p = EncryptUtils.getEncryptString(pass, key);
                doSetPass(p,
                        response.getEncryptInfo().getFieldValue());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                BuyFragment.this.toast(errMsg);
                BuyFragment.this.hideProgress();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void doSetPass(String pass, String encryptCode) {
        doRequest(RequestFactory.createPayPassSetRequest(pass,
                encryptCode,
                new ApiRequestListener<SimpleInfo>(null) {
            @Override
            public void onSuccess(SimpleInfo response) {
                BuyFragment.this.toast("设置成功，正在更新数据");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                BuyFragment.this.toast(errMsg);
            }

            @Override
            public void onFinish() {
                BuyFragment.this.getPageData();
            }
        }));
    }

    /**
     * True for two seconds after a first back press; a second press in that window lets the base
     * class handle it.
     */
    private boolean mShouldFinish = false;

    @Override
    protected boolean onBackKeyUp() {
        boolean ret = true;

        if (mShouldFinish) {
            ret = super.onBackKeyUp();
        } else {
            mShouldFinish = true;
            toast("再按一次退出");
            // The delayed reset makes a second press count only within 2000 ms of the first; a
            // later press starts the sequence again.
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mShouldFinish = false;
                }
            }, 2000);

        }
        return ret;
    }

    private int indexToProgress(int index) {
        return index * 100;
    }

    private int progressToIndex(int progress) {
        return (int)Math.round(progress / 100.0);
    }

    private int nearByProgress(int progress) {
        return indexToProgress(progressToIndex(progress));
    }

    /**
     * Index of the selected plan in mHomeInfo's project list; it starts at 1 to match the slide
     * bar's initial selection.
     */
    private int mSetIndex = 1;
    /**
     * Amounts last computed by refreshAmount and handed on by gotoPay and onDescAreaClick.
     */
    private double mPeriodRechargeAmount;
    private double mPayAmount;
    private double mFeeAmount;
    private int mDevClickTimes = 0;
    private long mStartClickTime;
    /**
     * Current user choices; null means nothing is chosen. mCouponManuallySelected is set once the
     * user picks a coupon, which stops fillView from picking one automatically.
     */
    private OilCardItemInfo mSelectedOilcardItem;
    private CouponItemInfo mSelectedCouponItem;
    private boolean mCouponManuallySelected;

    private List<Double> mMoneyArray;

    /**
     * Builds 25 amounts, each passed through MoneyUtils.yuan2fen: 100 to 900 in steps of 100 (9),
     * 1000 to 2500 in steps of 500 (4), 3000 to 9000 in steps of 1000 (7), and 10000 to 50000 in
     * steps of 10000 (5). Each loop starts from the value where the previous one stopped.
     */
    private List<Double> generateMoneyArray() {
        List<Double> m = new ArrayList<>();

        double max = 100;

        while (max < 1000) {
            m.add(MoneyUtils.yuan2fen(max));
            max += 100;
        }
        while (max < 3000) {
            m.add(MoneyUtils.yuan2fen(max));
            max += 500;
        }
        while (max < 10000) {
            m.add(MoneyUtils.yuan2fen(max));
            max += 1000;
        }

        while (max <= 50000) {
            m.add(MoneyUtils.yuan2fen(max));
            max += 10000;
        }

        return m;
    }

    private List<String> parseMoneyArray(List<Double> marray) {
        // Formats each amount in order, so wheel position i shows mMoneyArray entry i.
        List<String> s = new ArrayList<String>(marray.size());
        for (Double d : marray) {
            s.add(MoneyUtils.formatPlainMoney(d));
        }
        return s;
    }

    private boolean mBackForResult;
    private HomeInfo mHomeInfo;

    private void fillView() {
        // Does nothing until page data has arrived, so it is safe to call from onResume before the
        // first response.
        if (mHomeInfo == null) {
            return;
        }

        List<HomeInfo.ProjectInfo> prjs = mHomeInfo.getProjects();
        int count = prjs.size();
        String[] t = new String[count];

        for (int i = 0; i < t.length; i++) {
            t[i] = prjs.get(i).getPrjName();
        }
        mTextSlideBar.setTexts(t);

        // Keeps the user's plan choice across reloads; if the new list is shorter, it falls back
        // to plan 1, or to plan 0 when only one plan exists. For example, with one plan and a
        // selection of 1, min(0, 1) selects 0.
        mSetIndex = mTextSlideBar.getSelectedPosition();
        if (mSetIndex > count - 1) {
            int index = Math.min(count - 1, 1);
            mTextSlideBar.select(index);
            onSetSelected(index);
        } else {
            onSetSelected(mSetIndex);
        }

        //判断已选的Coupon是否在列表里
        if (mHomeInfo.getCoupons() != null && mHomeInfo.getCoupons().size() > 0) {
            // A coupon no longer in the fresh list is dropped; the match depends on
            // CouponItemInfo's equals.
            if (!mHomeInfo.getCoupons().contains(mSelectedCouponItem)) {
                mSelectedCouponItem = null;
            }

        if (!mCouponManuallySelected) {
            //自动选择一个可用的coupon
            CouponItemInfo info = mHomeInfo.getCoupons().get(0);
            // Picks the largest coupon and breaks ties by the earlier valid end time. For example,
            // among 10 ending in June, 20 ending in May and 20 ending in April, it keeps the 20
            // ending in April.
            for (CouponItemInfo i : mHomeInfo.getCoupons()) {
                if (info.getAmount() < i.getAmount()) { //金额较大的
                    info = i;
                } else if (info.getAmount() == i.getAmount() && info.getValidEndTime().compareTo(i.getValidEndTime()) > 0) {
                    //相同金额,而日期早的
                    info = i;
                }
            }
            mSelectedCouponItem = info;
            mCouponManuallySelected = false;
        }

        } else {
            //无优惠券
            mSelectedCouponItem = null;
        }
        refreshCouponItem();

        // The invoice row shows the fee rate, which refreshAmount also uses.
        mInvoiceItem.setDesc("手续费" + mHomeInfo.getInvoiceFeeRate() + "%");

        mWheelTitleTv.setText(mHomeInfo.getWheelText());

        refreshAmount();
    }

    @Override
    protected void getPageData() {
        // A blocking progress state is shown only on the first load; refreshes over cached data
        // stay silent.
        if (mHomeInfo == null) {
            showProgress(true);
        }
        doRequest(RequestFactory.createHomeRequest(
                new ApiRequestListener<HomeInfo>(this) {
            @Override
            public void onSuccess(HomeInfo response) {
                mHomeInfo = response;
                //cache coupons
                CacheManager.save("car.key.cache.COUPON_FOR_SELECTION", response.getCoupons());
                fillView();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                BuyFragment.this.toast(errMsg);
                // With earlier data on screen, a failed refresh only shows a toast; the error view
                // replaces the page only when nothing has loaded.
                if (mHomeInfo == null) {
                    BuyFragment.this.showError(errCode, errMsg);
                }
            }

            @Override
            public void onFinish() {
                BuyFragment.this.hideProgress();
            }
        }));
    }

    @Override
    public void onWheelItemChanged(WheelView wheelView, int position) {

    }

    @Override
    public void onWheelItemSelected(WheelView wheelView, int position) {
        // Prices are recomputed only when the wheel settles on an item, not while it is still
        // scrolling.
        refreshAmount();
    }

    /**
     * Recomputes the amounts from the wheel amount, the plan's period count and discount, the
     * invoice fee and the coupon. Example: 800 per period, 3 periods, discount 9.5, coupon 20 and
     * a 1% fee with invoice give buy 2400, cutoff 0.05, saving 120 + 20 - 24 = 116, and pay 2284.
     */
    private void refreshAmount() {
        if (mHomeInfo == null) {
            return;
        }
        int pos = mWheelView.getSelectedPosition();

        int p = mHomeInfo.getProjects().get(mSetIndex).getPerid();
        // A period count of zero or less is treated as one period.
        p = p <= 0 ? 1 : p;

        mPeriodRechargeAmount = mMoneyArray.get(pos);
        double buyAmount = mPeriodRechargeAmount * p;

        double feeAmount = 0;

        //是否开发票
        if (mHomeInfo.getProjects().get(mSetIndex).canInvoice() && mInvoiceItem.isChecked()) {
            // The fee rate is a percentage of the full purchase before any discount, for example 1
            // × 2400 / 100 = 24.
            feeAmount = mHomeInfo.getInvoiceFeeRate() * buyAmount / 100.0;
        }

        mFeeAmount = feeAmount;

        mOriginTv.setText(MoneyUtils.formatMoney(buyAmount, true));
        double couponAmount = mSelectedCouponItem != null ? mSelectedCouponItem.getAmount() : 0;

        // The discount is on a scale of 10, so 9.5 means paying 95% and saving a fraction of 0.05
        // of the purchase.
        double cutoff = (10.0 - mHomeInfo.getProjects().get(mSetIndex).getDiscount()) / 10.0;

        // The invoice fee is taken off the saving, so payAmount equals buyAmount × discount / 10 −
        // coupon + fee.
        double saveAmount = (buyAmount * cutoff + couponAmount - feeAmount);
        mCutoffTv.setText(TextStyleUtils.createHighlightString("节省",MoneyUtils.formatMoney(saveAmount),
                "元", 1.6f, false));

        double payAmount = buyAmount - saveAmount;

        this.mPayAmount = payAmount;
        mSubmitBt.setText(String.format(getString(R.string.buy_submit),
                MoneyUtils.formatMoney(payAmount)));
    }

    private void refreshCouponItem() {
        // A grey "请选择" shows when no coupon is chosen; otherwise the coupon amount shows in the
        // theme color.
        if (mSelectedCouponItem == null) {
            mCouponItem.setDescColor(getResources().getColor(R.color.text_color_hint));
            mCouponItem.setDesc("请选择");
        } else {
            mCouponItem.setDescColor(getResources().getColor(R.color.theme_color));
            String moneyStr = MoneyUtils.formatSimpleMoney(mSelectedCouponItem.getAmount());
            mCouponItem.setDesc("立减" + moneyStr + "元");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result code is checked, so a cancelled picker also marks the return.
        mBackForResult = true;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_COUPON) {
            // The previous id, or an empty string when none was set, so the toast only appears
            // when a different coupon is chosen.
            String s = mSelectedCouponItem != null ? mSelectedCouponItem.getId() : "";
            CouponItemInfo selected = (CouponItemInfo) data.getSerializableExtra("car.key.SELECTION_RESULT");
            boolean hasExchange = data.getBooleanExtra("car.key.HAS_EXCHANGE ", false);
            if (hasExchange) {
                mHomeInfo.setCoupons((List<CouponItemInfo>) CacheManager.get("car.key.cache.COUPON_FOR_SELECTION"));
            }
            // Whatever the picker returns, including null, counts as a manual choice, and later
            // fillView runs will not replace it with an automatic pick.
            mSelectedCouponItem = selected;
            mCouponManuallySelected = true;
            if (mSelectedCouponItem != null) {
                String moneyStr = MoneyUtils.formatSimpleMoney(mSelectedCouponItem.getAmount());
                if (!s.equals(mSelectedCouponItem.getId())) {
                    toast("使用 " + moneyStr + " 元优惠券");
                }
            }
            refreshCouponItem();
            refreshAmount();
        } else if (requestCode == REQUEST_OIL_CARD) {
            // The picker's result replaces the card, and null clears it.
            mSelectedOilcardItem = (OilCardItemInfo) data.getSerializableExtra("car.key.SELECTION_RESULT");
            refreshOilcardItem();
        }
    }

    private void refreshOilcardItem() {
        if (mSelectedOilcardItem == null) {
            mOilCardItem.setDescColor(getResources().getColor(R.color.text_color_hint));
            mOilCardItem.getDescTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_body_dp));
            mOilCardItem.setDesc("请选择");
        } else {
            mOilCardItem.setDescColor(getResources().getColor(R.color.theme_color));
            String cardNo = mSelectedOilcardItem.getCardNo();
            mOilCardItem.setDesc(cardNo);
            // Card numbers longer than 19 characters use the smaller hint text size so they fit
            // the row; shorter ones use body size.
            if (cardNo.length() > 19) {
                mOilCardItem.getDescTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_hint_dp));
            } else {
                mOilCardItem.getDescTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_body_dp));
            }

            // Type 1 or agent type 1 gets mCnpcLogoDrawable; every other card gets
            // mSinopecLogoDrawable.
            if (mSelectedOilcardItem.getType() == 1 || mSelectedOilcardItem.getAgentType() == 1) {
                mOilCardItem.getDescTv().setCompoundDrawables(mCnpcLogoDrawable, null, null, null);
            } else {
                mOilCardItem.getDescTv().setCompoundDrawables(mSinopecLogoDrawable, null, null, null);
            }
        }
    }

    @OnClick(R.id.buy_set_cut_rate)
    public void onRateClick() {
    }
}
