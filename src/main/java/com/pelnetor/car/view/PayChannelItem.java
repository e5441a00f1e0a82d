/*
 * Shows one payment channel as an ImageListItem row: the channel name, an optional description on
 * a second line, an icon chosen by recharge type, and a round checkbox on the right that follows
 * the checked state. setChannel fills the row from a RechargeChannelItemInfo. It sets the name
 * before the description because setChannelDesc only appends to text that is already there.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BasePayPopupFragment;
import com.pelnetor.car.model.RechargeChannelInfo;
import com.pelnetor.car.utils.TextStyleUtils;

public class PayChannelItem extends ImageListItem {
    public PayChannelItem(Context context) {
        super(context);
    }

    public PayChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayChannelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Full width, left gravity and multi-line let the appended description line sit under the
        // name.
        getDescTv().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDescTv().setGravity(Gravity.LEFT);
        getDescTv().setSingleLine(false);
    }

    @Override
    protected void refreshCheckedStatus() {
        setRightIcon(getResources().getDrawable(isChecked() ? R.drawable.round_checkbox_checked : R.drawable.round_checkbox_unchecked));
    }

    /**
     * 设置支付渠道描述，以缩小字号追加在渠道名称下一行
     * @param desc 渠道描述，为空时不处理
     */
    public void setChannelDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            // Appends to whatever text is shown, so each call adds another line; when the current
            // text is empty the description is dropped. Example: name "Card" and desc "Fast" give
            // "Card\nFast", with the second part passed to createScaleString at 0.8.
            String d = getDescTv().getText().toString();
            if (!TextUtils.isEmpty(d)) {
                getDescTv().setText(TextStyleUtils.createScaleString(d, "\n" + desc, "", 0.8f, false));
            }
        }
    }

    /**
     * 设置支付渠道信息
     * @param info 渠道信息，充值类型为1时显示支付宝图标
     */
    public void setChannel(RechargeChannelInfo.RechargeChannelItemInfo info) {
        setDesc(info.getName());
        setChannelDesc(info.getDesc());
        setIcon(getResources().getDrawable(info.getRechargeType()
                == BasePayPopupFragment.RECHARGE_TYPE_ALI ? R.drawable.icon_alipay : R.drawable.icon_epay));
    }

}
