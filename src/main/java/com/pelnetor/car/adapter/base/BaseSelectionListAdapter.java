/*
 * Adds a selection mode to BaseListAdapter: the flag given at construction is pushed onto each row
 * in initialItemView, which getView calls for new and recycled rows before bindData.
 */
package com.pelnetor.car.adapter.base;

import android.content.Context;
import android.view.View;

import com.pelnetor.car.model.Info;
import com.pelnetor.car.view.select.CheckableRelativeLayout;

public abstract class BaseSelectionListAdapter<VH extends BaseViewHolder, I extends Info>
        extends BaseListAdapter<VH, I> {

    protected boolean mForSelection;

    public BaseSelectionListAdapter(Context context) {
        super(context);
    }

    public BaseSelectionListAdapter(Context context, boolean forSelection) {
        this(context);
        mForSelection = forSelection;
    }

    @Override
    protected void initialItemView(View convertView) {
        super.initialItemView(convertView);
        if (convertView instanceof CheckableRelativeLayout) {
            ((CheckableRelativeLayout) convertView)
                    .setEnableSelection(mForSelection);
        }
    }

}
