/*
 * Abstract result page with a header text, an optional message, up to two buttons and a vertical
 * list of read-only rows, all filled from subclass hooks. The result object is read from the
 * arguments bundle before the view exists. onViewCreated then sets the header and buttons, builds
 * getContentItemCount() BaseListItem rows in the content container, and posts a task that calls
 * prepareContentItem for each row once the current UI work is done. Later, subclasses call
 * notifyContentChanged to re-run prepareContentItem on all rows or one row, which only works after
 * the rows have been built.
 */
package com.pelnetor.car.fragment.result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.view.BaseListItem;
import com.pelnetor.car.view.KActionBar;

import java.util.ArrayList;

/**
 * @deprecated 基础列表结果页基类
 */
@Deprecated
public abstract class BaseListResultFragment<T extends Info> extends BaseFragment {

    /**
     * Arguments key for the result object; it has the same string value as the key in
     * BaseResultFragment.
     */
    public static final String KEY_RESULT_INFO = "car.key_RESULT_INFO";
    protected T mResultInfo;

    @Bind(R.id.result_base_header_img)
    ImageView mHeaderImage;

    @Bind(R.id.result_base_header_result_tv)
    TextView mHeaderResultTv;

    @Bind(R.id.result_base_header_result_message_tv)
    protected TextView mMessageTv;

    @Bind(R.id.result_base_main_bt)
    Button mMainBt;

    @Bind(R.id.result_base_secondary_bt)
    TextView mSecondaryBt;

    @Bind(R.id.result_base_content_wrapper)
    LinearLayout mContentContainer;

    /**
     * Created only when getContentItemCount() is above zero and otherwise left null, which is why
     * the posted task and the notify methods check it for null.
     */
    private ArrayList<BaseListItem> mContentItems;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_result;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        try {
            // Generics are erased, so at runtime the cast checks only against Info: a value that
            // is not an Info leaves mResultInfo null, and a value of the wrong Info subtype fails
            // later where T is used.
            mResultInfo = (T) arguments.get(KEY_RESULT_INFO);
        } catch (ClassCastException e) {
            // 类型不符时结果信息保持为空
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String resultText = getResultText();
        // Subclasses must return non-empty result text; null or "" stops view creation with an
        // exception.
        if (TextUtils.isEmpty(resultText)) {
            throw new RuntimeException("result text can not be null");
        } else {
            mHeaderResultTv.setText(resultText);
        }

        String mainButtonText = getMainButtonText();
        if (TextUtils.isEmpty(mainButtonText)) {
            // INVISIBLE keeps the button's space in the layout, so the layout does not shift when
            // it is hidden.
            mMainBt.setVisibility(View.INVISIBLE);
        } else {
            mMainBt.setText(mainButtonText);
        }

        String secondaryButtonText = getSecondaryButtonText();
        if (TextUtils.isEmpty(secondaryButtonText)) {
            mSecondaryBt.setVisibility(View.INVISIBLE);
        } else {
            SpannableString ss = new SpannableString(secondaryButtonText);
            UnderlineSpan span = new UnderlineSpan();
            // The underline covers the whole text, from 0 to its length, so the secondary button
            // looks like a link.
            ss.setSpan(span, 0, secondaryButtonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSecondaryBt.setText(ss);
        }

        int itemCount = getContentItemCount();
        // A count of zero or less adds no rows and leaves mContentItems null.
        if (itemCount > 0) {
            mContentItems = new ArrayList<BaseListItem>();
            // A single LayoutParams instance is shared by every row: full width, height from
            // content.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < itemCount; i++) {
                BaseListItem baseListItem = new BaseListItem(mActivity);
                baseListItem.setShowArrow(false);
                baseListItem.setUseForStatic(true);
                baseListItem.setTitleColorRes(R.color.text_color_sub);
                // Every row except the last gets a divider. For itemCount 3, rows 0 and 1 get one
                // and row 2 does not. The divider is inset at its start by the base_space_huge
                // dimension.
                if (i < itemCount - 1) {
                    baseListItem.setShowBottomLine(true);
                    int start = (int) getResources().getDimension(R.dimen.base_space_huge);
                    baseListItem.setBottomLinePadding(start, 0, false);
                }
                baseListItem.setLayoutParams(params);
                mContentContainer.addView(baseListItem);
                mContentItems.add(baseListItem);
            }
        }

        // Filling the rows is posted to the view's queue, so prepareContentItem runs after
        // onViewCreated has returned, not while it is running.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mContentItems == null) {
                    return;
                }
                for (int i = 0; i < mContentItems.size(); i++) {
                    prepareContentItem(mContentItems.get(i), i);
                }
            }
        });
    }

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);
        String title = getPageTitle();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        kActionBar.setTitle(title);
    }

    /**
     * A null message leaves the message view as it is, so this method can only show a message and
     * never hide one.
     */
    protected void showMessage(CharSequence message) {
        if (message != null) {
            mMessageTv.setVisibility(View.VISIBLE);
            mMessageTv.setText(message);
        }
    }

    /**
     * Re-runs prepareContentItem on every row. It does nothing before the rows are built or when
     * there are none.
     */
    protected void notifyContentChanged() {
        if (mContentItems != null && mContentItems.size() > 0) {
            for (int i = 0; i < mContentItems.size(); i++) {
                notifyContentChangedInner(i);
            }
        }
    }

    protected void notifyContentChanged(int start) {
        if (mContentItems != null && mContentItems.size() != 0) {
            // A position outside 0 to size−1 is ignored quietly instead of throwing.
            if (start >= 0 && start < mContentItems.size()) {
                notifyContentChangedInner(start);
            }
        }
    }

    /**
     * Does no bounds check of its own, so callers must pass a valid index.
     */
    private void notifyContentChangedInner(int position) {
        prepareContentItem(mContentItems.get(position), position);
    }

    protected abstract String getResultText();

    protected abstract String getMainButtonText();

    protected abstract String getSecondaryButtonText();

    protected abstract String getPageTitle();

    protected abstract int getContentItemCount();

    /**
     * 准备内容项，主要是调用Item的方法，设置如标题、值、图标等。
     *
     * @param item 需要设置内容的Item
     * @param position Item当前的位置
     */
    protected abstract void prepareContentItem(BaseListItem item, int position);

    protected abstract int getHeaderImageResource();

    /**
     * No-op by default; the generated binder calls it, and subclasses override it to react to the
     * main button.
     */
    @OnClick(R.id.result_base_main_bt)
    protected void onMainButtonClicked() {

    }

    /**
     * No-op by default; it is called when the underlined secondary button is tapped.
     */
    @OnClick(R.id.result_base_secondary_bt)
    protected void onSecondaryButtonClicked() {

    }
}
