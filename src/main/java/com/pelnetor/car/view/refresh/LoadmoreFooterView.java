/*
 * A RelativeLayout footer that inflates its own layout and changes one status text for each
 * load-more callback. Every constructor runs init, which must come before any callback so that
 * mTextTv is set when the callbacks use it.
 */
package com.pelnetor.car.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnetor.car.R;

/**
 * 加载更多
 */
public class LoadmoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
    @Bind(R.id.loadmore_footer_text)
    TextView mTextTv;


    public LoadmoreFooterView(Context context) {
        super(context);
        init();
    }

    public LoadmoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadmoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this with true attaches the inflated layout as a child; binding has to come
        // after this step or the text view would not be found.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore, this, true);
        ButterKnife.bind(this, this);
    }

    @Override
    public void onLoading() {
        mTextTv.setText("正在加载更多……");
    }

    @Override
    public void onLoadFinish(boolean hasMore) {
        // hasMore only chooses between the two finish messages; neither of them restores the
        // pull-up prompt, which only onSettle sets.
        if (hasMore) {
            mTextTv.setText("加载完成");
        } else {
            mTextTv.setText("已全部加载完成");
        }
    }

    @Override
    public void onSettle() {
        mTextTv.setText("上拉加载更多");
    }


}
