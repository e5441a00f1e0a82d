/*
 * A list item whose right-hand area is a plate input made of a head view and a number field, both
 * from their own layout. init sets that layout and binds the fields. After that, the getters and
 * setters read and write the two views and tolerate either one being absent. A tap on the head is
 * forwarded to the registered listener.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.car.R;

public class CarNumInputItem extends BaseListItem {

    @Nullable
    @Bind(R.id.car_number_input_head_tv)
    TextView mCarNumberHeadTv;

    @Nullable
    @Bind(R.id.car_number_input_number_et)
    TextView mNumberEt;

    private OnCarNumHeadClickListener mOnCarNumHeadClickListener;

    public CarNumInputItem(Context context) {
        super(context);
    }

    public CarNumInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarNumInputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        super.setRightViewResId(R.layout.car_number_input_layout);
        ButterKnife.bind(this, this);
        setUseForStatic(true);
    }

    @Nullable
    @OnClick(R.id.car_number_input_head_tv)
    public void onCarNumHeadClicked(){
        // Taps are ignored while no listener is set. The listener receives this item, not the head
        // view that was tapped.
        if(mOnCarNumHeadClickListener!=null){
            mOnCarNumHeadClickListener.onCarNumHeadClick(this);
        }
    }

    public void setHead(CharSequence head){
        if (mCarNumberHeadTv != null) {
            mCarNumberHeadTv.setText(head);
        }
    }

    public String getHead(){
        // An absent view yields an empty string instead of null, here and in getCarNumber, so
        // callers can join head and number directly.
        return mCarNumberHeadTv==null?"":mCarNumberHeadTv.getText().toString();
    }

    public String getCarNumber(){
        return mNumberEt==null?"":mNumberEt.getText().toString();
    }

    public void setCarNumber(String carNumber){
        if(mNumberEt!=null){
            mNumberEt.setText(carNumber);
        }
    }

    public void setOnCarNumHeadClickListener(OnCarNumHeadClickListener onCarNumHeadClickListener) {
        mOnCarNumHeadClickListener = onCarNumHeadClickListener;
    }

    @Override
    public BaseListItem setEditable(boolean editable) {
        // 两个输入控件都不为空时才设置
        if (mNumberEt != null && mCarNumberHeadTv != null) {
            mCarNumberHeadTv.setEnabled(editable);
            mNumberEt.setEnabled(editable);
        }
        return this;
    }

    /**
     * Implemented by callers that need to react to a tap on the plate head.
     */
    public interface OnCarNumHeadClickListener{
        void onCarNumHeadClick(View v);
    }
}
