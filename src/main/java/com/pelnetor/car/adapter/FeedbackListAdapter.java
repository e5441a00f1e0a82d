/*
 * Feedback adapter. Each row is inflated from the feedback layout, and the holder caches the time,
 * content and reply text views. bindData fills the time and content, and shows the reply line only
 * when the item has a non-empty reply.
 */
package com.pelnetor.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.model.feedback.FeedbackItemInfo;

/**
 * Chat-style feedback: one row per feedback, the user's message on the right and the reply, when
 * there is one, on the left.
 */
public class FeedbackListAdapter extends BaseListAdapter<FeedbackListAdapter.FeedbackViewHolder, FeedbackItemInfo> {

    public FeedbackListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, int position, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are ignored.
        return inflater.inflate(R.layout.layout_feedback_item, null);
    }

    @Override
    protected FeedbackViewHolder createViewHolder(View convertView, int position, int viewType) {
        return new FeedbackViewHolder(convertView);
    }

    @Override
    protected void bindData(int position, FeedbackItemInfo item, FeedbackViewHolder viewHolder) {
        viewHolder.timeTv.setText(item.getTime());
        viewHolder.contentTv.setText(item.getContent());
        // A null reply and an empty reply both count as no reply.
        boolean hasReply = !TextUtils.isEmpty(item.getReply());
        // GONE, not INVISIBLE, so a row without a reply leaves no blank gap.
        viewHolder.replyTv.setVisibility(hasReply ? View.VISIBLE : View.GONE);
        // The text is reset even when the view is hidden, so a recycled row keeps no stale reply.
        viewHolder.replyTv.setText(hasReply ? "客服回复：" + item.getReply() : "");
    }

    class FeedbackViewHolder extends BaseViewHolder<View> {

        TextView timeTv;

        TextView contentTv;

        TextView replyTv;

        public FeedbackViewHolder(View cv) {
            super(cv);
            // All three ids must be in the feedback row layout; an id that is missing gives null
            // here.
            timeTv = (TextView) cv.findViewById(R.id.feedback_item_time_tv);
            contentTv = (TextView) cv.findViewById(R.id.feedback_item_content_tv);
            replyTv = (TextView) cv.findViewById(R.id.feedback_item_reply_tv);
        }
    }
}
