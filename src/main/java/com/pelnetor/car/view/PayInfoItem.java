/*
 * Shows a label and value row inflated from layout_pay_info_item, with its two TextViews bound
 * right after inflation. set fills the row, hides the whole item when the title is null, and can
 * append a scaled description under the content.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnetor.car.R;
import com.pelnetor.car.utils.TextStyleUtils;

public class PayInfoItem extends LinearLayout {

    @Bind(R.id.pay_info_item_title_tv)
    TextView mTitleTv;

    @Bind(R.id.pay_info_item_content_tv)
    TextView mContentTv;

    public PayInfoItem(Context context) {
        super(context);
        init(null);
    }

    public PayInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PayInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_info_item, this, true);
        ButterKnife.bind(this);
    }

    public void set(String title, String content) {
        set(title, content, "");
    }

    public void set(String title, String content, String desc) {
        // A null title only sets GONE, and nothing here restores visibility, so a later call with
        // a title leaves the row hidden.
        if (title == null) {
            setVisibility(GONE);
        } else {
            if (content == null) {
                content = "";
            }
            String s = title;
            // Adds a full-width colon unless one is present: "Amount" becomes "Amount：", while
            // "Amount：" stays as it is.
            if (!title.endsWith("：")) {
                s = title + "：";
            }
            mTitleTv.setText(s);

            if(TextUtils.isEmpty(desc)){
                mContentTv.setText(content);
            } else {
                // Example: content "100" and desc "fee" give "100\nfee", with the second line
                // passed at factor 0.7.
                mContentTv.setText(TextStyleUtils.createScaleString(content, "\n" + desc, "", 0.7f, false));
            }

        }
    }
}
