/*
 * Displays one oil recharge order row. Each constructor runs init, which inflates view_order_item
 * into this layout, binds the children, gathers the four small text views into mItems and caches
 * pixel margins, colors and four oil logo drawables sized to one square. setData treats every
 * status except STATUS_PAY as finished, which switches title, amount, colors, text size and which
 * views show; STATUS_FINISHED also hides the small-text rows. The status then chooses up to four
 * labelled amounts for refreshItems, and the oil card type chooses a CNPC or Sinopec logo, gray
 * when finished, drawn left of the card number.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnetor.car.R;
import com.pelnetor.car.model.BaseOrderItemInfo;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.utils.KeyValuePair;
import com.pelnetor.car.utils.MoneyUtils;

import java.util.ArrayList;

public class OilOrderListItem extends RelativeLayout {

    /**
     * Matches the four small text views; refreshItems never fills more slots than this.
     */
    private static final int ITEM_COUNT = 4;

    /**
     * Filled in init after binding; index order is the order in which key/value pairs are
     * displayed.
     */
    private TextView[] mItems = new TextView[ITEM_COUNT];

    @Bind(R.id.order_item_repay_count)
    OrderNumberView mOrderNumberView;

    @Bind(R.id.order_item_set_title)
    TextView mPrjTitleTv;

    @Bind(R.id.order_item_repay_date)
    TextView mRepayDateTv;

    @Bind(R.id.order_item_recharge_amount_tv)
    AmountTextView mTotalRechargeTv;

    @Bind(R.id.order_item_pay_amount_tv)
    AmountTextView mTotalPayTv;

    @Bind(R.id.order_item_amount_divider)
    DividerView mAmountDividerView;

    @Bind(R.id.order_item_title_container)
    LinearLayout mTitleContainer;

    @Bind(R.id.order_item_tv_container_0)
    LinearLayout mSmallTvContainer0;

    @Bind(R.id.order_item_tv_container_1)
    LinearLayout mSmallTvContainer1;

    @Bind(R.id.order_item_small_tv_0)
    TextView mTv0;

    @Bind(R.id.order_item_small_tv_1)
    TextView mTv1;

    @Bind(R.id.order_item_small_tv_2)
    TextView mTv2;

    @Bind(R.id.order_item_small_tv_3)
    TextView mTv3;

    @Bind(R.id.order_item_items_oil_card)
    BaseListItem mOilcardItem;

    @Bind(R.id.order_item_amount_title)
    TextView mAmountTitleTv;

    /**
     * Pixel values converted from 9 dp and 12 dp in init, used as the title container's top
     * margin.
     */
    private int mTitleMarginTopFinished;
    private int mTitleMarginTopUnFinished;

    private int mFinishedColor;
    private int mUnfinishedColor;
    private int mFinishedTitleBgRes;
    private int mUnfinishedTitleBgRes;

    /**
     * Bounds are set once in init because setCompoundDrawables draws a drawable at its bounds as
     * given, and a drawable with no bounds would not appear.
     */
    private Drawable mCnpcLogoDrawable;
    private Drawable mCnpcLogoDrawableGray;
    private Drawable mSinopecLogoDrawable;
    private Drawable mSinopecLogoDrawableGray;

    private int mHighlightColor;
    private int mNormalColor;

    public OilOrderListItem(Context context) {
        super(context);
        init();
    }

    public OilOrderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OilOrderListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true puts the layout's children directly into this RelativeLayout; binding
        // must follow the inflate and mItems must follow the binding, or the fields and array
        // slots would be null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_item, this, true);
        ButterKnife.bind(this, this);
        mItems[0] = mTv0;
        mItems[1] = mTv1;
        mItems[2] = mTv2;
        mItems[3] = mTv3;
        // The cast truncates: at density 2.0 the margins become 18 and 24 px, at 1.5 they become
        // 13 and 18 px.
        mTitleMarginTopFinished = (int) (9 * getResources().getDisplayMetrics().density);
        mTitleMarginTopUnFinished = (int) (12 * getResources().getDisplayMetrics().density);
        mFinishedColor = getResources().getColor(R.color.order_finished_color);
        mUnfinishedColor = getResources().getColor(R.color.order_indicator_color);
        // Top padding is base_space, right padding base_space_large, left and bottom 0.
        setPadding(0, (int)getResources().getDimension(R.dimen.base_space), (int)getResources().getDimension(R.dimen.base_space_large), 0);

        mCnpcLogoDrawable = getResources().getDrawable(R.drawable.oil_icon_cnpc);
        mCnpcLogoDrawableGray = getResources().getDrawable(R.drawable.oil_icon_cnpc_dark_gray);
        mSinopecLogoDrawable = getResources().getDrawable(R.drawable.oil_icon_sinopec);
        mSinopecLogoDrawableGray = getResources().getDrawable(R.drawable.oil_icon_sinopec_dark_gray);

        mHighlightColor = getResources().getColor(R.color.money_color_inc);
        mNormalColor = getResources().getColor(R.color.text_color_body);

        // One dimension serves as both width and height, so all four logos are square at the same
        // size.
        float drawableSize = getResources().getDimension(R.dimen.order_item_oil_card_logo_size);

        mCnpcLogoDrawable.setBounds(0, 0, (int)drawableSize, (int)drawableSize);
        mSinopecLogoDrawable.setBounds(0, 0, (int)drawableSize, (int)drawableSize);
        mCnpcLogoDrawableGray.setBounds(0, 0, (int)drawableSize, (int)drawableSize);
        mSinopecLogoDrawableGray.setBounds(0, 0, (int)drawableSize, (int)drawableSize);

        // The gap between logo and card number is a third of the logo size, for example 36 px
        // gives 12 px; turning single-line off lets a long card number wrap beside the logo.
        mOilcardItem.getDescTv().setCompoundDrawablePadding((int)(drawableSize/3f));
        mOilcardItem.getDescTv().setSingleLine(false);
    }

    public void setData(OilOrderItemInfo itemInfo) {

        mPrjTitleTv.setText(itemInfo.getPrjTitle());
        mRepayDateTv.setText(itemInfo.getOrderDate());
        int status = itemInfo.getStatus();
        mOrderNumberView.setStatus(status);

        double fee = itemInfo.getFee();
        double couponAmount = itemInfo.getCouponAmount();
        // Capacity 6, though each branch below adds at most four pairs.
        ArrayList<KeyValuePair> datas = new ArrayList<>(6);

        // Refund and partial-refund statuses count as finished here too, so only STATUS_PAY gets
        // the unfinished look.
        boolean finished = status != BaseOrderItemInfo.STATUS_PAY;
        boolean refundOrder = status == BaseOrderItemInfo.STATUS_FINISHED;

        // This one value is applied to both small-text containers below.
        int smallTvContainer0Visibility = refundOrder ? View.GONE : View.VISIBLE;
        // The amount title shows only while unfinished; the pay total and its divider show only
        // when finished.
        int amountTitleTvVisibility = finished ? View.GONE : View.VISIBLE;
        int totalPayTvVisibility = finished ? View.VISIBLE : View.GONE;
        int titleContainerMarginTop = finished ? mTitleMarginTopFinished : mTitleMarginTopUnFinished;

        int totalRechargeTvColor;
        int totalRechargeTvSize;
        float scale;
        String rechargeTitle;
        double rechargeAmount;
        int orderColor;
        int titleContainerBg;
        int repayDateColor;

        // The size is read in pixels through getDimension and applied with COMPLEX_UNIT_PX so it
        // is not scaled a second time.
        totalRechargeTvSize = (int)(finished ? getResources().getDimension(R.dimen.text_size_body_dp) :
                getResources().getDimension(R.dimen.text_size_hint_dp));

        totalRechargeTvColor = getResources().getColor(finished ? R.color.text_color_sub : R.color.theme_color);
        // While unfinished the title carries the next repayment time and the amount is the next
        // repayment amount; once finished it is the plain recharge title with the full amount.
        rechargeTitle = finished ? "加油金额" : "下笔到账时间 | " + itemInfo.getNextRepayTime();
        rechargeAmount = finished ? itemInfo.getAmount() : itemInfo.getNextRepayAmount();
        orderColor = finished ? mFinishedColor : mUnfinishedColor;
        titleContainerBg = finished? R.drawable.order_item_title_container_bg_finished :
                R.drawable.order_item_title_container_bg;

        repayDateColor = getResources().getColor(finished ? R.color.white : R.color.order_title_date_color);

        // The amount scale passed to mTotalRechargeTv is 2.4 when finished and 3 otherwise.
        scale = finished ? 2.4f : 3f;

        // Both containers share one visibility, hidden only for STATUS_FINISHED.
        mSmallTvContainer0.setVisibility(smallTvContainer0Visibility);
        mSmallTvContainer1.setVisibility(smallTvContainer0Visibility);
        mAmountTitleTv.setVisibility(amountTitleTvVisibility);
        mTotalPayTv.setVisibility(totalPayTvVisibility);
        mAmountDividerView.setVisibility(totalPayTvVisibility);

        ((MarginLayoutParams)mTitleContainer.getLayoutParams()).topMargin = titleContainerMarginTop;

        mTotalRechargeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalRechargeTvSize);
        mTotalRechargeTv.setAmountColor(totalRechargeTvColor);
        mTotalRechargeTv.setAmountScale(scale);

        mTotalRechargeTv.set(rechargeTitle, rechargeAmount);

        mOrderNumberView.setBackgroundColor(orderColor);
        mTitleContainer.setBackgroundResource(titleContainerBg);
        mRepayDateTv.setTextColor(repayDateColor);

        mOilcardItem.setDesc(itemInfo.getOilcardNo());

        // For STATUS_FINISHED datas stays empty, so refreshItems leaves the text views as they
        // were, but their containers are already hidden above.
        if (status != BaseOrderItemInfo.STATUS_FINISHED) {
            // Refund and partial-refund orders list the refund, coupon, oil fee already paid and
            // invoice fee; other statuses list the amount, coupon, actual payment and invoice fee.
            if (status != BaseOrderItemInfo.STATUS_REFUND && status != BaseOrderItemInfo.STATUS_PART_REFUND) {
                datas.add(new KeyValuePair("加油金额", MoneyUtils.formatPlainMoney(itemInfo.getAmount(), true)));
                datas.add(new KeyValuePair("优惠券使用", MoneyUtils.formatPlainMoney(couponAmount, true)));
                datas.add(new KeyValuePair("实际支付", MoneyUtils.formatPlainMoney(itemInfo.getPayAmount(), true)));
                datas.add(new KeyValuePair("发票手续费", MoneyUtils.formatPlainMoney(fee, true)));

                // The repayment count is updated only on this non-refund branch, so other statuses
                // leave the order number view's previous count.
                mOrderNumberView.setRepayCount(itemInfo.getRepayPaidNum(), itemInfo.getRepayTotalNum());
            } else {
                datas.add(new KeyValuePair("退款金额", MoneyUtils.formatPlainMoney(itemInfo.getRefundAmount(), true)));
                datas.add(new KeyValuePair("优惠券使用", MoneyUtils.formatPlainMoney(couponAmount, true)));
                datas.add(new KeyValuePair("已充油费", MoneyUtils.formatPlainMoney(itemInfo.getRepayPaidAmount(), true)));
                datas.add(new KeyValuePair("发票手续费", MoneyUtils.formatPlainMoney(fee, true)));
            }
        }
        // Set for every status, even when mTotalPayTv is hidden because the order is unfinished.
        mTotalPayTv.setAmount(itemInfo.getPayAmount());
        refreshItems(datas);

        // Card type 1 selects the CNPC logo and any other value the Sinopec one; the logo is gray
        // when finished.
        if (itemInfo.getOilcardType() == 1) {
            mOilcardItem.getDescTv().setCompoundDrawables(finished ? mCnpcLogoDrawableGray:
                    mCnpcLogoDrawable, null, null, null);
        }else {
            mOilcardItem.getDescTv().setCompoundDrawables(finished ? mSinopecLogoDrawableGray:
                    mSinopecLogoDrawable, null, null, null);
        }
    }

    /**
     * Fills at most min(4, items.size()) slots; a null or empty pair hides its slot, and slots
     * past the list keep their earlier visibility and text. With four non-empty pairs all four
     * views show, each as key, a full-width colon, then value.
     */
    private void refreshItems(ArrayList<KeyValuePair> items) {
        int count = Math.min(mItems.length, items.size());
        for (int i = 0; i < count; i++) {
            KeyValuePair kvp = items.get(i);
            if(kvp == null || kvp.isEmpty()) {
                mItems[i].setVisibility(View.GONE);
            } else {
                mItems[i].setVisibility(View.VISIBLE);
                mItems[i].setText(kvp.getKey() +"："+ kvp.getValue());

            }
        }
    }
}
