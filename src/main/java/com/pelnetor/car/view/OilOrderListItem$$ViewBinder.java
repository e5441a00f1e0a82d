/*
 * Binds all fifteen views that OilOrderListItem declares with @Bind: the order number view, title
 * and date texts, two amount views and a divider, the title container, two small-text containers,
 * four small text views, the oil card row and the amount title. bind finds each id in the source
 * with findRequiredView and casts it with castView to the field's type, so a layout lacking an id,
 * or holding a view of a different class, fails during binding and the message quotes the field
 * description. unbind clears every one of those fields. OilOrderListItem calls
 * ButterKnife.bind(this, this) right after inflating its layout, so the item serves as both target
 * and source.
 */
package com.pelnetor.car.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class OilOrderListItem$$ViewBinder<T extends OilOrderListItem> implements ButterKnife.ViewBinder<T> {
  /**
   * The casts target subclasses such as OrderNumberView, AmountTextView, DividerView and
   * BaseListItem, so each id in view_order_item must carry that exact view class or a subclass of
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_item_repay_count, "field 'mOrderNumberView'");
    target.mOrderNumberView = finder.castView(view, R.id.order_item_repay_count, "field 'mOrderNumberView'");
    view = finder.findRequiredView(source, R.id.order_item_set_title, "field 'mPrjTitleTv'");
    target.mPrjTitleTv = finder.castView(view, R.id.order_item_set_title, "field 'mPrjTitleTv'");
    view = finder.findRequiredView(source, R.id.order_item_repay_date, "field 'mRepayDateTv'");
    target.mRepayDateTv = finder.castView(view, R.id.order_item_repay_date, "field 'mRepayDateTv'");
    view = finder.findRequiredView(source, R.id.order_item_recharge_amount_tv, "field 'mTotalRechargeTv'");
    target.mTotalRechargeTv = finder.castView(view, R.id.order_item_recharge_amount_tv, "field 'mTotalRechargeTv'");
    view = finder.findRequiredView(source, R.id.order_item_pay_amount_tv, "field 'mTotalPayTv'");
    target.mTotalPayTv = finder.castView(view, R.id.order_item_pay_amount_tv, "field 'mTotalPayTv'");
    view = finder.findRequiredView(source, R.id.order_item_amount_divider, "field 'mAmountDividerView'");
    target.mAmountDividerView = finder.castView(view, R.id.order_item_amount_divider, "field 'mAmountDividerView'");
    view = finder.findRequiredView(source, R.id.order_item_title_container, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.order_item_title_container, "field 'mTitleContainer'");
    // Both small-text containers are later shown or hidden together by setData.
    view = finder.findRequiredView(source, R.id.order_item_tv_container_0, "field 'mSmallTvContainer0'");
    target.mSmallTvContainer0 = finder.castView(view, R.id.order_item_tv_container_0, "field 'mSmallTvContainer0'");
    view = finder.findRequiredView(source, R.id.order_item_tv_container_1, "field 'mSmallTvContainer1'");
    target.mSmallTvContainer1 = finder.castView(view, R.id.order_item_tv_container_1, "field 'mSmallTvContainer1'");
    // The four small text views bound here become mItems[0] through mItems[3] in
    // OilOrderListItem.init, which is why bind must have run before that array is filled.
    view = finder.findRequiredView(source, R.id.order_item_small_tv_0, "field 'mTv0'");
    target.mTv0 = finder.castView(view, R.id.order_item_small_tv_0, "field 'mTv0'");
    view = finder.findRequiredView(source, R.id.order_item_small_tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.order_item_small_tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.order_item_small_tv_2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.order_item_small_tv_2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.order_item_small_tv_3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.order_item_small_tv_3, "field 'mTv3'");
    // This row is typed as BaseListItem; setData uses its description text view to show the card
    // number and logo.
    view = finder.findRequiredView(source, R.id.order_item_items_oil_card, "field 'mOilcardItem'");
    target.mOilcardItem = finder.castView(view, R.id.order_item_items_oil_card, "field 'mOilcardItem'");
    view = finder.findRequiredView(source, R.id.order_item_amount_title, "field 'mAmountTitleTv'");
    target.mAmountTitleTv = finder.castView(view, R.id.order_item_amount_title, "field 'mAmountTitleTv'");
  }

  /**
   * Nulls the same fifteen fields set in bind; mItems in OilOrderListItem still refers to the four
   * small text views after this.
   */
  @Override public void unbind(T target) {
    target.mOrderNumberView = null;
    target.mPrjTitleTv = null;
    target.mRepayDateTv = null;
    target.mTotalRechargeTv = null;
    target.mTotalPayTv = null;
    target.mAmountDividerView = null;
    target.mTitleContainer = null;
    target.mSmallTvContainer0 = null;
    target.mSmallTvContainer1 = null;
    target.mTv0 = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mOilcardItem = null;
    target.mAmountTitleTv = null;
  }
}
