/*
 * Checkable list row that shows one place name; OffencePlaceItem$$ViewBinder fills mPlaceName from
 * the offence_place_name view.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public class OffencePlaceItem extends CheckableRelativeLayout {

    @Bind(R.id.offence_place_name)
    TextView mPlaceName;

    public OffencePlaceItem(Context context) {
        super(context);
    }

    public OffencePlaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OffencePlaceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        // Adds the theme selector background after the parent's set-up.
        setBackgroundResource(R.drawable.theme_selector);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.offence_place_list_item;
    }

    /**
     * Throws if data is null or the name view is not bound.
     */
    public void setData(PlaceItemInfo data) {
        mPlaceName.setText(data.getName());
    }

}
