/*
 * Builds a vertical form in a LinearLayout from rows that a subclass supplies by section and
 * index. Each row is tagged with its IndexPath. recreateForm clears the container, asks for every
 * path's row, applies lines, margins and section titles, and appends an optional submit button.
 * mItems maps paths to rows, and mIndexPaths keeps them in creation order. onClick dispatches by
 * tag to onItemClick or onSubmitButtonClick. onSaveInstanceState stores the path list and each
 * row's state under the path's desc() key, and onCreateContent rebuilds the form and then feeds
 * those states back.
 */
package com.pelnetor.car.fragment.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.utils.IndexPath;
import com.pelnetor.car.view.BaseListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 表单页面
 */
public abstract class BaseFormFragment extends BaseFragment implements View.OnClickListener {

    private static final String SUBMIT_TAG = "submit";

    /**
     * Created lazily by refreshSubmitButton, so it stays null for forms that never ask for a
     * submit button.
     */
    Button mSubmitButton;

    @Bind(R.id.base_form_container) LinearLayout mContainer;

    /**
     * mIndexPaths holds paths in creation order and is saved across recreation. mItems lookups by
     * a freshly created IndexPath, as in getItemAt, depend on IndexPath's equals and hashCode
     * matching by value.
     */
    private ArrayList<IndexPath> mIndexPaths = new ArrayList<>();
    private Map<IndexPath, BaseListItem> mItems = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmetn_base_form;
    }

    @Override
    protected View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateContent(inflater, container, savedInstanceState);
        // Looked up by hand so that mContainer is set before recreateForm runs below.
        mContainer = (LinearLayout) content.findViewById(R.id.base_form_container);
        if (null != savedInstanceState) {
            // The saved path list is restored before rebuilding; recreateForm then skips adding
            // paths that are already listed.
            mIndexPaths = (ArrayList<IndexPath>) savedInstanceState.getSerializable("mIndexPaths");
        }
        recreateForm();
        if (null != savedInstanceState) {
            // Row state is restored only after recreateForm has filled mItems. The desc() keys
            // must match those written in onSaveInstanceState.
            for (Map.Entry<IndexPath, BaseListItem> entry : mItems.entrySet()) {
                Parcelable p = savedInstanceState.getParcelable(entry.getKey().desc());
                if (null != p) {
                    entry.getValue().onRestoreInstanceState(p);
                }
            }

        }
        return content;
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addMargin(BaseListItem item) {
        // The cast needs margin-capable params; recreateForm sets LinearLayout.LayoutParams on the
        // row just before calling this.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        mlp.topMargin = (int) getResources().getDimension(R.dimen.base_space_large);
        item.setLayoutParams(mlp);
    }

    private void addSectionTitle(CharSequence title) {
        TextView tvTitle = (TextView) LayoutInflater
                .from(getContext())
                .inflate(R.layout.layout_form_section_title, mContainer, false);
        tvTitle.setText(title);
        mContainer.addView(tvTitle);
    }

    private Button createSubmitButton() {
        return (Button) LayoutInflater.from(mActivity).inflate(R.layout.widget_form_submit, mContainer, false);
    }

    protected abstract int getItemCountInSection(int section);

    protected int getSectionCount() {
        return 1;
    }

    protected CharSequence getSectionTitle(int section) {
        return null;
    }

    /**
     * Walks the known paths in order and lets the subclass update each row, passing the current
     * instance. A different returned row only replaces the map entry; the container is not
     * touched.
     */
    protected void refreshForm() {
        for (IndexPath ip : mIndexPaths) {
            BaseListItem old = mItems.get(ip);
            BaseListItem newItem = getItem(old, ip);
            if (old != newItem) {
                mItems.put(ip, newItem);
            }
        }
    }

    protected abstract BaseListItem getItem(BaseListItem view, IndexPath indexPath);

    protected abstract boolean hasSubmitButton();

    protected void recreateForm() {
        // Rebuilds everything. Passing mItems.get(ip) to getItem lets the subclass reuse an
        // existing row instead of creating a new one.
        mContainer.removeAllViews();
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int indexCount = getItemCountInSection(section);
            for (int index = 0; index < indexCount; index++) {
                IndexPath ip = IndexPath.create(section, index);
                BaseListItem item = getItem(mItems.get(ip), ip);
                item.setTag(ip);
                item.setLayoutParams(createLayoutParams());
                item.setShowBottomLine(true);
                // The first row of each section gets a top line, plus either a section title above
                // it or a large top margin when the title is empty.
                if (index == 0) {
                    item.setShowTopLine(true);
                    CharSequence title = getSectionTitle(section);
                    if (!TextUtils.isEmpty(title)) {
                        addSectionTitle(title);
                    } else {
                        addMargin(item);
                    }
                }
                // The last row passes 0 as the first bottom-line padding, and other rows pass the
                // large base spacing. For example, in a three-row section, rows 0 and 1 get the
                // spacing and row 2 gets 0.
                if (index == indexCount - 1) {
                    item.setBottomLinePadding(0,0,false);
                } else {
                    item.setBottomLinePadding((int) getResources().getDimension(R.dimen.base_space_large), 0,false);
                }
                // Rows marked static get no listener, so only interactive rows reach onItemClick.
                if (!item.isUseForStatic()) {
                    item.setOnClickListener(this);
                }
                mContainer.addView(item);
                // Restored paths are already listed; adding them again would repeat rows.
                if (!mIndexPaths.contains(ip)) {
                    mIndexPaths.add(ip);
                }
                // put overwrites any earlier row for the same path, so the map always points at
                // the row just added.
                mItems.put(ip, item);
            }
        }
        // Checked after every row has been added, so a newly created submit button is appended
        // last.
        if (hasSubmitButton()) {
            refreshSubmitButton();
        }
    }

    protected BaseListItem getItemAt(IndexPath indexPath) {
        return mItems.get(indexPath);
    }

    protected void addViewAfterItem(View view, IndexPath indexPath) {
        BaseListItem item = mItems.get(indexPath);
        int index = mContainer.indexOfChild(item);
        index = index == mContainer.getChildCount() ? -1 : index + 1;
        mContainer.addView(view, index);
    }

    protected String getSubmitButtonText() {
        return "";
    }

    /**
     * The first call inflates the button, tags it with SUBMIT_TAG, appends it and attaches the
     * listener; later calls only update its text.
     */
    protected void refreshSubmitButton() {
        if (null == mSubmitButton) {
            mSubmitButton = createSubmitButton();
            mSubmitButton.setTag(SUBMIT_TAG);
            mContainer.addView(mSubmitButton);
            mSubmitButton.setOnClickListener(this);
        }
        mSubmitButton.setText(getSubmitButtonText());
    }

    protected void onSubmitButtonClick(Button submitButton) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by tag type: an IndexPath means a form row, and the string SUBMIT_TAG means
        // the submit button. Views with no tag or any other string are ignored.
        Object tag = v.getTag();
        if (null != tag) {
            if (tag instanceof IndexPath) {
                IndexPath ip = (IndexPath) tag;
                onItemClick(ip, ((BaseListItem) v));
            } else if (tag instanceof String) {
                if (tag.equals(SUBMIT_TAG)) {
                    onSubmitButtonClick((Button) v);
                }
            }
        }
    }

    protected abstract void onItemClick(IndexPath indexPath, BaseListItem v);


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each row's state is saved under its path's desc() key, and onCreateContent reads it back
        // with the same key.
        outState.putSerializable("mIndexPaths", mIndexPaths);
        Set<Map.Entry<IndexPath, BaseListItem>> entrySet = mItems.entrySet();
        for (Map.Entry<IndexPath, BaseListItem> entry : entrySet) {
            Parcelable p = entry.getValue().onSaveInstanceState();
            outState.putParcelable(entry.getKey().desc(), p);
        }
    }
}
