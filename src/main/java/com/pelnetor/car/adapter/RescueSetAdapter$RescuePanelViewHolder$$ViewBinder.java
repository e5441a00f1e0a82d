/*
 * Attaches the container layout and the six TextViews of a rescue plan panel to
 * RescuePanelViewHolder by resource id: price, price unit, price text, title, feature and
 * description. castView casts the container to RelativeLayout and the rest to TextView, matching
 * the field types. Unbind sets all seven fields back to null.
 */
package com.pelnetor.car.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.car.R;

public class RescueSetAdapter$RescuePanelViewHolder$$ViewBinder<T extends RescueSetAdapter.RescuePanelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container must really be a RelativeLayout in item_rescue_panel, because the cast follows
    // the field's declared type and a different layout class fails here.
    view = finder.findRequiredView(source, R.id.rescue_panel_container, "field 'container'");
    target.container = finder.castView(view, R.id.rescue_panel_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.rescue_panel_price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.rescue_panel_price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.rescue_panel_price_unit_tv, "field 'priceUnitTv'");
    target.priceUnitTv = finder.castView(view, R.id.rescue_panel_price_unit_tv, "field 'priceUnitTv'");
    view = finder.findRequiredView(source, R.id.rescue_panel_price_text_tv, "field 'priceTextTv'");
    target.priceTextTv = finder.castView(view, R.id.rescue_panel_price_text_tv, "field 'priceTextTv'");
    view = finder.findRequiredView(source, R.id.rescue_panel_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.rescue_panel_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.rescue_panel_feature_tv, "field 'featureTv'");
    target.featureTv = finder.castView(view, R.id.rescue_panel_feature_tv, "field 'featureTv'");
    view = finder.findRequiredView(source, R.id.rescue_panel_desc_tv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.rescue_panel_desc_tv, "field 'descTv'");
  }

  /**
   * Nulling the fields means that using the holder after unbind, without binding again, meets null
   * views.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.priceTv = null;
    target.priceUnitTv = null;
    target.priceTextTv = null;
    target.titleTv = null;
    target.featureTv = null;
    target.descTv = null;
  }
}
