/*
 * A vertical row that shows a car brand's logo and name above a divider. init inflates the layout
 * into this view and binds the fields, so setBottomLineVisible and setData work as soon as
 * construction ends. setData loads the logo asynchronously with Picasso from the info's image URL.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.pelnetor.car.R;
import com.pelnetor.car.model.car.CarBrandItemInfo;

public class CarBrandItemView extends LinearLayout {


    @Bind(R.id.car_brand_item_brand_iv)
    protected ImageView mBrandIv;

    @Bind(R.id.car_brand_item_name_tv)
    protected TextView mNameTv;

    @Bind(R.id.car_brand_item_divider)
    protected DividerView mBottomDivider;


    public CarBrandItemView(Context context) {
        super(context);
        init(null);
    }

    public CarBrandItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CarBrandItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs){
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_car_brand_view, this, true);
        // Binding must come after inflation, because the ids are looked up among the views just
        // added.
        ButterKnife.bind(this);

    }

    public void setBottomLineVisible(boolean visible){
        // INVISIBLE keeps the divider's height, so rows with and without the line stay the same
        // size.
        mBottomDivider.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setData(CarBrandItemInfo carBrandItemInfo) {
        mNameTv.setText(carBrandItemInfo.getName());
        // A pending load is cancelled and the image cleared first, so that a reused view without
        // an image URL does not show the previous brand's picture.
        Picasso.with(getContext()).cancelRequest(mBrandIv);
        mBrandIv.setImageDrawable(null);
        // With an empty or null image, the view stays blank after the clear above.
        if (!TextUtils.isEmpty(carBrandItemInfo.getImage())) {
            Picasso.with(getContext())
                    .load(Uri.parse(carBrandItemInfo.getImage()))
                    .into(mBrandIv);
        }
    }
}
