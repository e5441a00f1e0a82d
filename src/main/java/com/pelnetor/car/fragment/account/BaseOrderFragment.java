/*
 * Gives order lists a shared empty state, a no-records icon and a message, on top of
 * RefreshListFragment's list handling for any Info item type.
 */
package com.pelnetor.car.fragment.account;

import android.graphics.drawable.Drawable;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.RefreshListFragment;
import com.pelnetor.car.model.Info;

public class BaseOrderFragment<I extends Info> extends RefreshListFragment<I> {

  @Override protected Drawable getEmptyImgDrawable() {
    return getResources().getDrawable(R.drawable.no_records_icon);
  }

  @Override protected CharSequence getEmptyText() {
    return "您还没有订单记录";
  }
}
