/*
 * A list item whose right-hand area is a three-part address selector inflated from a layout. The
 * three text views are bound as optional, so setText skips any view that is absent. clearText puts
 * the placeholder labels back, and the getters hand the views to callers that need to attach their
 * own handling.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;

public class AddressAddSelectItem extends BaseListItem {

    @Nullable
    @Bind(R.id.address_select_tv_0)
    TextView mTv0;

    @Nullable
    @Bind(R.id.address_select_tv_1)
    TextView mTv1;

    @Nullable
    @Bind(R.id.address_select_tv_2)
    TextView mTv2;

    public AddressAddSelectItem(Context context) {
        super(context);
    }

    public AddressAddSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressAddSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The selector layout is inflated straight into the wrapper (attach is true), and the wrapper
     * itself is returned as the right view.
     */
    @Override
    protected View createRightView(ViewGroup wrapper) {
        // 使用选择器
        LayoutInflater.from(getContext()).inflate(R.layout.layout_address_select , wrapper , true);
        return wrapper;
    }

    public TextView getTv0() {
        return mTv0;
    }

    public TextView getTv1() {
        return mTv1;
    }

    public TextView getTv2() {
        return mTv2;
    }

    /**
     * Each argument goes to the view with the same index. An argument whose view was not bound is
     * silently dropped.
     */
    public void setText(CharSequence addr0,CharSequence addr1,CharSequence addr2){
        if(mTv0!=null){
            mTv0.setText(addr0);
        }

        if(mTv1!=null){
            mTv1.setText(addr1);
        }

        if(mTv2!=null){
            mTv2.setText(addr2);
        }
    }

    public void clearText(){
        setText("省","市","区");
    }
}
