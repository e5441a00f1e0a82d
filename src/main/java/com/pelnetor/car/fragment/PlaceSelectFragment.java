/*
 * Shows a list for picking a place one level at a time: province, then city, then district. The
 * data comes from a district tree cached on disk. Each instance shows one level, and the parent id
 * in its arguments selects which children to list. getPageData fills the list straight from the
 * in-memory tree, or loads it off the main thread through showCache; if nothing is cached it
 * fetches the districts from the server and runs showCache again. Choices go into the static
 * sSelectedPlace map, keyed by level, which PlaceSelectActivity instances share until
 * clearSelected is called. A click either makes the activity push the next level or returns the
 * whole map as the activity result.
 */
package com.pelnetor.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.PlaceListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.base.RefreshListFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.model.DistrictsTextInfo;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.ui.PlaceSelectActivity;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.SoftInputUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceSelectFragment extends RefreshListFragment<PlaceItemInfo> implements AdapterView.OnItemClickListener {
    public static final String KEY_LEVEL = "car.key.LEVEL"; // 地域等级
    public static final String KEY_MAX_LEVEL = "car.key.MAX_LEVEL"; // 可选最大等级
    public static final String KEY_CACHE = "district_cache_json"; // 缓存数据

    /**
     * These level numbers are also the keys of sSelectedPlace, and the 0..2 loop in onViewCreated
     * and the range check in select depend on them.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_DISTRICT = 2;

    public static final String KEY_SELECTED_PLACE = "car.key.SELECTED_PLACE";

    /**
     * Maps a parent id to its children, with the province list stored under the key "1". It is
     * loaded lazily from disk and, once non-null, is never reloaded.
     */
    private static Map<String, java.util.List<PlaceItemInfo>> sAllDistricts;
    /**
     * Maps each level to the item chosen there. The value may be null, because fill stores null
     * for a city with no districts. The whole map is sent as the activity result.
     */
    private static Map<Integer, PlaceItemInfo > sSelectedPlace = new HashMap<>();

    @Bind(R.id.offence_place_search_et)
    EditText mSearchEt;
    @Bind(R.id.place_selected_tv)
    TextView mSelectedTv;

    /**
     * Holds the full, unfiltered list for this level. It is null until loaded, and it is the same
     * list object that is stored in sAllDistricts.
     */
    private List<PlaceItemInfo> mPlaces;
    /**
     * Used as the lookup key for the city and district levels; getListOfLevel ignores it at
     * province level.
     */
    private String mId;
    private int mLevel; // 地域等级
    private int mMaxLevel; // 可选最大等级

    private List<PlaceItemInfo> mFilteredPlaces = new ArrayList<>();

    /**
     * The id is stored under a literal key that onFetchArguments reads with the same literal, so
     * the two must stay identical.
     */
    public static PlaceSelectFragment newInstance(int level, String id, int maxlevel) {
        Bundle args = new Bundle();
        PlaceSelectFragment fragment = new PlaceSelectFragment();
        args.putInt(KEY_LEVEL, level);
        args.putString("car.key.ID", id);
        args.putInt(KEY_MAX_LEVEL, maxlevel);
        fragment.setArguments(args);
        return fragment;
    }

    public static void clearSelected() {
        sSelectedPlace.clear();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_place_select;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        // A missing level reads as -1, and onViewCreated finishes on that value. A missing max
        // level reads as 0, so picking a province then ends the selection.
        mLevel = args.getInt(KEY_LEVEL, -1);
        mId = args.getString("car.key.ID", null);
        mMaxLevel = args.getInt(KEY_MAX_LEVEL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSearchView();
        if (mLevel == -1) {
            finish();
        } else if (sSelectedPlace == null || sSelectedPlace.size() == 0) {
            mSelectedTv.setVisibility(View.GONE);
        } else {
            mSelectedTv.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // Appends the names in level order and skips levels whose entry is absent or null. For
            // example, province A plus city B gives "A/B/" after the prefix.
            for (int i = 0; i < 3; i++) {
                PlaceItemInfo info = sSelectedPlace.get(i);
                if (info != null) {
                    builder.append(info.getName()).append("/");
                }
            }
            mSelectedTv.setText("已选择：" + builder.toString());
        }
    }

    private void initSearchView() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering runs on every keystroke, with no delay.
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSearchEt.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE);
        mSearchEt.setNextFocusDownId(-1);
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                LogUtils.d(this, "ac : " + actionId);
                // Returning true consumes the done action after hiding the keyboard; any other
                // action is left for the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SoftInputUtils.hideSoftInput(mActivity);
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    /**
     * An empty query clears the filtered list and restores the full one. Otherwise items are kept
     * whose pinyin or name contains the query (String.contains is case-sensitive). For example,
     * "bei" keeps an item whose pinyin contains "bei". A non-empty query typed before mPlaces has
     * loaded changes nothing.
     */
    private void filter(String filter) {
        if (filter == null || filter.isEmpty()) {
            mFilteredPlaces.clear();
            mAdapter.setData(mPlaces);
        } else if (mPlaces != null) {
            mFilteredPlaces.clear();
            for (PlaceItemInfo info : mPlaces) {
                if (info.getPinyin().contains(filter) || info.getName().contains(filter)) {
                    mFilteredPlaces.add(info);
                }
            }
            mAdapter.setData(mFilteredPlaces);
        }
    }

    @Override
    protected void initialRefreshableView(ListView refreshableView) {
        super.initialRefreshableView(refreshableView);
        refreshableView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.theme_list_divider_color)));
        refreshableView.setDividerHeight((int) getResources().getDimension(R.dimen.divider_width));
        // Refresh is turned off because the whole list is read from the local tree.
        setScrollRefreshEnable(false);
        setPullRefreshEnable(false);
        refreshableView.setOnItemClickListener(this);
    }

    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, PlaceItemInfo> onCreateAdapter() {
        return new PlaceListAdapter(mActivity);
    }

    @Override
    protected void getPageData() {
        super.getPageData();

        // When the tree is already in memory, the list is filled on the main thread; otherwise the
        // disk read happens in the background.
        if (sAllDistricts != null) {
            fill();
        } else {
            showProgress(true);
            showCache();
        }
    }

    @Override
    protected boolean onBackKeyUp() {
        // Removes selections for each level from pop()+1 up to this fragment's level. For example,
        // mLevel 2 with pop() returning 0 removes levels 1 and 2. At province level nothing is
        // removed.
        if (mLevel > 0) {
            for (int l = ((PlaceSelectActivity) mActivity).pop() + 1; l <= mLevel; l++) {
                unSelect(l);
            }
        }
        return super.onBackKeyUp();
    }

    /**
     * Has three outcomes. If there is no tree, it requests one from the server. If the list is
     * null, it finishes. Otherwise it sorts the list in place (which also reorders the list inside
     * the shared tree) and shows it. Unlike fill, a null district list here finishes without
     * returning a result.
     */
    private void showCache() {
        new AsyncTask<Void, Void, java.util.List<PlaceItemInfo>>() {
            boolean isError = false;

            @Override
            protected java.util.List<PlaceItemInfo> doInBackground(Void... voids) {
                List<PlaceItemInfo> list = null;
                try {
                    list = getListOfLevel(mLevel, mId);
                } catch (DistrictNotFoundException e) {
                    e.printStackTrace();
                    isError = true;
                }
                return list;
            }

            @Override
            protected void onPostExecute(java.util.List<PlaceItemInfo> list) {
                super.onPostExecute(list);
                if (list == null) {
                    if (isError) {
                        showProgress();
                        getListData(false);
                    } else {
                        finish();
                    }
                } else {
                    hideProgress();
                    mPlaces = list;
                    Collections.sort(mPlaces);
                    mAdapter.setData(mPlaces);
                }
            }
        }.execute();
    }

    /**
     * Runs synchronously. If the tree turns out to be absent, it falls back to the background path
     * in showCache.
     */
    private void fill() {
        try {
            mPlaces = getListOfLevel(mLevel, mId);
        } catch (DistrictNotFoundException e) {
            e.printStackTrace();
            showCache();
            return;
        }
        // At district level, a missing list means the chosen city has no districts. It stores null
        // for that level and returns the result at once, so the list is never shown. A missing
        // province or city list is treated as an error.
        if (mPlaces == null && mLevel == LEVEL_DISTRICT) {
            select(mLevel, null);
            gotoResult();
        } else if (mPlaces != null) {
            Collections.sort(mPlaces);
            mAdapter.setData(mPlaces);
        } else {
            toast("数据错误");
            finish();
        }

    }

    @Override
    protected void getListData(boolean forMore) {
        super.getListData(forMore);
        // The response body is not used. On success, showCache re-reads the tree through
        // getAllDistricts. A failure is only logged, and the list stays empty once the progress
        // view is hidden.
        doRequest(RequestFactory.createDistrictsRequest(new ApiRequestListener<DistrictsTextInfo>(this) {
            @Override
            public void onSuccess(DistrictsTextInfo response) {
                showCache();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtils.d(this, errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));

    }

    @SuppressWarnings("unchecked")
    private Map<String, List<PlaceItemInfo>> getAllDistricts() throws DistrictNotFoundException {
        if (sAllDistricts == null) {
            sAllDistricts = (Map<String, List<PlaceItemInfo>>) CacheManager.diskGet(KEY_CACHE);
        }
        return sAllDistricts;
    }

    /**
     * Throws only when there is no tree in memory or on disk. A missing key returns null.
     */
    public List<PlaceItemInfo> getListOfLevel(int level, String id) throws DistrictNotFoundException {
        LogUtils.d(PlaceSelectFragment.this, "level: " + level + " id: " + id);
        if (getAllDistricts() == null) {
            throw new DistrictNotFoundException();
        }
        List<PlaceItemInfo> list = getAllDistricts().get(level == LEVEL_PROVINCE ? "1" : id);
        // A missing province or city list comes back null too: fill() reports it as a data error
        // rather than reloading a tree that is already here.
        if (list == null && level != LEVEL_DISTRICT) {
            return null;
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SoftInputUtils.hideSoftInput(mActivity);
        PlaceSelectActivity activity = (PlaceSelectActivity) mActivity;
        boolean isContinue = select(mLevel, (PlaceItemInfo) mAdapter.getItem(position));

        // If the next level has exactly one child, that child is selected automatically and the
        // level is skipped. For example, with mLevel 0 and mMaxLevel 2, a province with a single
        // city selects the city and pushes level 2 keyed by the city's id. With mMaxLevel 1, the
        // same click returns the result instead.
        if (isContinue) {
            String pId = null;
            // This is null only when the clicked item was null, and in that case the next level is
            // pushed with a null id.
            if (sSelectedPlace.get(mLevel) != null) {
                pId = sSelectedPlace.get(mLevel).getId();
            }
            List<PlaceItemInfo> list = null;
            try {
                list = getListOfLevel(mLevel + 1, pId);
                if (list != null && list.size() == 1) {
                    select(mLevel + 1, list.get(0));
                    if (mLevel + 1 == mMaxLevel) {
                        gotoResult();
                    } else {
                        activity.pushToLevel(mLevel + 2, list.get(0).getId());
                    }
                    return;
                }
            } catch (DistrictNotFoundException e) {
                e.printStackTrace();
            }
            // Reached when there are zero or several children, no child list, or no tree; the next
            // level then shows the full list to choose from.
            activity.pushToLevel(mLevel + 1, pId);
        } else {
            gotoResult();
        }
    }

    private void gotoResult() {
        Intent intent = new Intent();
        // Passes the static map itself. HashMap is Serializable, so the cast holds.
        intent.putExtra(KEY_SELECTED_PLACE, (Serializable) sSelectedPlace);
        mActivity.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.place_select_wrapper)
    public void onSearchContainerClick() {
        mSearchEt.requestFocus();
        SoftInputUtils.showSoftInput(mActivity, mSearchEt);
    }

    /**
     * Levels outside 0..2 are ignored. In range, the item is always stored, and the return value
     * says whether another level follows: it must not be district and must be below mMaxLevel. For
     * example, with mMaxLevel 1, level 0 returns true and level 1 returns false.
     */
    public boolean select(int level, PlaceItemInfo item) {
        if (level < LEVEL_PROVINCE || level > LEVEL_DISTRICT) { return false; }
        sSelectedPlace.put(level, item);
        return level != LEVEL_DISTRICT && level < mMaxLevel;

    }

    public void unSelect(int level) {
        sSelectedPlace.remove(level);
    }

    /**
     * Signals that no district tree exists, either in memory or on disk.
     */
    public static class DistrictNotFoundException extends Exception {

    }
}
