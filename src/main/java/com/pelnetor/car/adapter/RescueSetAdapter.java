/*
 * Lays out rescue plan panels as two columns of fixed-proportion tiles. The constructor works out
 * a panel width from the screen width and the base_space dimension. bindData then sets each tile's
 * height from that width and pads its container according to column. It fills either a numeric
 * price with its unit or, when the price is zero, a text label.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.rescue.RescueSetItemInfo;
import com.pelnetor.car.utils.MoneyUtils;

public class RescueSetAdapter extends BaseListAdapter<RescueSetAdapter.RescuePanelViewHolder, RescueSetItemInfo> {

    /**
     * Width in pixels of one of the two columns, after the screen width minus three gaps is
     * divided in half.
     */
    private float mPanelWidth;
    private int padding;
    public RescueSetAdapter(Context context) {
        super(context);

        // getDimension returns pixels as a float; the int cast drops the fraction before padding
        // is used in the width and as container padding.
        padding = (int) context.getResources().getDimension(R.dimen.base_space);
        // Three gaps cover the left edge, the right edge and the space between columns. For
        // example, a 1080-pixel screen with 30-pixel padding gives (1080 - 90) / 2 = 495 pixels
        // per panel.
        mPanelWidth = context.getResources().getDisplayMetrics().widthPixels - padding * 3;
        mPanelWidth = mPanelWidth / 2;
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, int position, int viewType) {
        return layoutInflater.inflate(R.layout.item_rescue_panel, null);
    }

    @Override
    protected RescuePanelViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new RescuePanelViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, RescueSetItemInfo data, RescuePanelViewHolder viewHolder) {
        View item = viewHolder.cv;
        // A row inflated with a null parent can have no layout params yet. In that case new
        // AbsListView params are made so the height can still be set; only the height is
        // overwritten.
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        }
        // The tile's height is 1.28 times the panel width, truncated: 495 × 1.28 = 633.6 gives 633
        // pixels.
        lp.height = (int) (mPanelWidth * 1.28);
        item.setLayoutParams(lp);

        // Even positions sit in the left column and get full outer padding with a half gap on the
        // right; odd positions mirror this. The two half gaps meet to make one full padding
        // between columns.
        if (position % 2 == 0) {
            viewHolder.container.setPadding(padding, 0, padding / 2, 0);
        } else {
            viewHolder.container.setPadding(padding / 2, 0, padding, 0);
        }

        // A price of exactly 0.0 switches to the text label. INVISIBLE rather than GONE keeps the
        // hidden views' space, so the panel layout does not shift between the two cases.
        if (data.getPrice() == 0.0) {
            viewHolder.priceTv.setVisibility(View.INVISIBLE);
            viewHolder.priceUnitTv.setVisibility(View.INVISIBLE);
            viewHolder.priceTextTv.setVisibility(View.VISIBLE);
            viewHolder.priceTextTv.setText(data.getPriceText());
        } else {
            viewHolder.priceTv.setVisibility(View.VISIBLE);
            viewHolder.priceUnitTv.setVisibility(View.VISIBLE);
            viewHolder.priceTextTv.setVisibility(View.INVISIBLE);
            viewHolder.priceTv.setText(MoneyUtils.formatPlainMoney(data.getPrice()));
        }

        viewHolder.titleTv.setText(data.getTitle());
        viewHolder.featureTv.setText(data.getFeature());
        viewHolder.descTv.setText(data.getDesc());
    }

    class RescuePanelViewHolder extends BaseViewHolder<View> {
        @Bind(R.id.rescue_panel_container)
        RelativeLayout container;
        @Bind(R.id.rescue_panel_price_tv)
        TextView priceTv;
        @Bind(R.id.rescue_panel_price_unit_tv)
        TextView priceUnitTv;
        @Bind(R.id.rescue_panel_price_text_tv)
        TextView priceTextTv;
        @Bind(R.id.rescue_panel_title_tv)
        TextView titleTv;
        @Bind(R.id.rescue_panel_feature_tv)
        TextView featureTv;
        @Bind(R.id.rescue_panel_desc_tv)
        TextView descTv;

        public RescuePanelViewHolder(View view) {
            super(view);
        }
    }
}
