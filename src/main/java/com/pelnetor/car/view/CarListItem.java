/*
 * A checkable row that shows a car's plate number from its own layout. It is highlighted only when
 * selection is enabled and the row is checked.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public class CarListItem extends CheckableRelativeLayout {

    @Bind(R.id.car_list_item_car_num)
    TextView mNumberTv;


    public CarListItem(Context context) {
        super(context);
    }

    public CarListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.layout_car_list_item;
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Children cannot take focus, so focus and key events go to the row itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void refreshItemStatus() {
        super.refreshItemStatus();
        mHighlight = mEnableSelection && isChecked();
    }

    public void setData(CarItemInfo carItemInfo) {
        String carNumber = carItemInfo.getCarNumber();
        // Numbers longer than two characters lose all their spaces and then get one space after
        // the first character, so "A 12 345" becomes "A 12345". Null and shorter numbers are shown
        // unchanged.
        if(carNumber!=null && carNumber.length()>2){
            carNumber = carNumber.replaceAll(" ","");
            carNumber = carNumber.charAt(0)+" "+carNumber.substring(1);
        }
        mNumberTv.setText(carNumber);
    }
}
