/*
 * A vertical LinearLayout that inflates its row layout into itself, lets a subclass add a
 * right-hand view, binds its children with ButterKnife and then applies XML attributes. init()
 * fixes that order: inflate, add the right view, bind, set a default background, make the desc
 * read-only, then read the attributes. Setters that return this can be chained; the others change
 * one child's visibility, drawable, padding or margins. State saving keeps only the desc text,
 * under this row's own id.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnetor.car.R;

/**
 * Form row: left icon, title, a desc text that can be made editable, a right slot, a right icon,
 * an arrow, and optional top and bottom lines.
 */
public class BaseListItem extends LinearLayout {

    /**
     * Holds the padding that setPaddingStart and setPaddingVertical change.
     */
    @Bind(R.id.base_list_item_content)
    LinearLayout mContentLayout;

    @Bind(R.id.base_list_item_icon)
    ImageView mIconIv;

    @Bind(R.id.base_list_item_title_tv)
    protected TextView mTitleTv;

    @Bind(R.id.base_list_item_desc_wrapper)
    protected LinearLayout mDescWrapper;

    @Bind(R.id.base_list_item_desc_tv)
    protected TextView mDescTv;

    @Bind(R.id.base_list_item_right_wrapper)
    ViewGroup mRightWrapper;

    @Bind(R.id.base_list_item_right_icon)
    ImageView mRightIconIv;

    /**
     * Plain View; only its visibility changes, through setShowArrow.
     */
    @Bind(R.id.base_list_item_arrow)
    View mArrowView;

    @Bind(R.id.base_list_item_top_line)
    View mTopLine;

    @Bind(R.id.base_list_item_bottom_line)
    View mBottomLine;

    /**
     * Only stored and read back here; nothing in this class acts on it.
     */
    private boolean mUseForStatic;

    /**
     * Kept in a field so the click handler reads the current listener when the click happens.
     */
    private OnRightIconClickListener mOnRightIconClickListener;

    public BaseListItem(Context context) {
        super(context);
        // Without attributes, init only inflates, binds and applies the read-only default.
        init(null);
    }

    public BaseListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflates with this row as the parent and attaches the result, so the layout's views
        // become children of this row.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_list_item, this, true);
        // Looked up by id because the @Bind fields stay null until bind runs below.
        ViewGroup wrapper = (ViewGroup) findViewById(R.id.base_list_item_right_wrapper);
        View right = createRightView(wrapper);
        // Returning the wrapper itself skips the add, since the wrapper already has a parent and
        // addView would throw.
        if (right != null && right != wrapper) {
            wrapper.addView(right);
        }
        // Runs after the right view is added, so a subclass's @Bind fields inside that view can be
        // found.
        ButterKnife.bind(this);
        // Keeps a background that super's constructor set from XML or a style; only a row with no
        // background gets the default.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.base_list_item_background);
        }
        // Applied before the attributes, so a row built in code starts read-only, with the desc
        // wrapping its content.
        applyEditable(false);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BaseListItem);
            // getText returns null for an attribute that is not set, which leaves the TextView
            // empty.
            mTitleTv.setText(a.getText(R.styleable.BaseListItem_itemTitle));
            mDescTv.setText(a.getText(R.styleable.BaseListItem_itemDesc));
            mDescTv.setHint(a.getText(R.styleable.BaseListItem_itemHint));
            Drawable icon = a.getDrawable(R.styleable.BaseListItem_itemIcon);
            if (icon != null) {
                setIcon(icon);
            }
            Drawable rightIcon = a.getDrawable(R.styleable.BaseListItem_itemRightIcon);
            if (rightIcon != null) {
                setRightIcon(rightIcon);
            }
            // The arrow shows unless itemShowArrow is set to false.
            setShowArrow(a.getBoolean(R.styleable.BaseListItem_itemShowArrow, true));
            applyEditable(a.getBoolean(R.styleable.BaseListItem_itemEditable, false));
            // The TypedArray must be recycled once read.
            a.recycle();
        }
    }

    /**
     * Runs before binding. A returned view other than the wrapper is added to the wrapper.
     */
    protected View createRightView(ViewGroup wrapper) {
        // The default adds nothing, leaving the wrapper as inflated.
        return null;
    }

    public void setRightViewResId(int layoutRes) {
        // Clears the wrapper first, including any view from createRightView, so only the new
        // layout remains.
        mRightWrapper.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mRightWrapper, true);
    }

    public BaseListItem setText(CharSequence text) {
        mTitleTv.setText(text);
        return this;
    }

    public BaseListItem setDesc(CharSequence desc) {
        mDescTv.setText(desc);
        return this;
    }

    public BaseListItem setDescColor(int color) {
        mDescTv.setTextColor(color);
        return this;
    }

    public BaseListItem setHint(CharSequence hint) {
        mDescTv.setHint(hint);
        return this;
    }

    public BaseListItem setEditable(boolean editable) {
        applyEditable(editable);
        return this;
    }

    private void applyEditable(boolean editable) {
        // A disabled desc takes no touch or focus, so taps reach the row.
        mDescTv.setEnabled(editable);
        mDescTv.getLayoutParams().width = editable ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        // Needed because changing the params object in place does not by itself trigger a new
        // layout.
        mDescTv.requestLayout();
    }

    public void setIcon(Drawable icon) {
        mIconIv.setImageDrawable(icon);
        // A null drawable hides the icon with GONE, so it takes no space.
        mIconIv.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setRightIcon(int drawableRes) {
        // A resource id of 0 is taken as no icon, which hides the view.
        setRightIcon(drawableRes == 0 ? null : getResources().getDrawable(drawableRes));
    }

    public void setRightIcon(Drawable icon) {
        mRightIconIv.setImageDrawable(icon);
        mRightIconIv.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setRightIconLayoutParams(int width, int height) {
        // Values are in px or are the MATCH_PARENT or WRAP_CONTENT constants. Setting the params
        // back triggers the relayout.
        ViewGroup.LayoutParams lp = mRightIconIv.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mRightIconIv.setLayoutParams(lp);
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        mOnRightIconClickListener = listener;
        // Passing null clears the handler. Otherwise the wrapper passes this row, not the clicked
        // ImageView, to the listener.
        mRightIconIv.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time rather than the listener captured when it was set.
                if (mOnRightIconClickListener != null) {
                    mOnRightIconClickListener.onRightIconClick(BaseListItem.this);
                }
            }
        });
    }

    public void setPaddingStart(int padding) {
        // Changes only the left padding, so start means left even in a right-to-left layout.
        mContentLayout.setPadding(padding, mContentLayout.getPaddingTop(),
                mContentLayout.getPaddingRight(), mContentLayout.getPaddingBottom());
    }

    public void setPaddingVertical(int padding) {
        // Sets top and bottom to the same value and keeps left and right as they are.
        mContentLayout.setPadding(mContentLayout.getPaddingLeft(), padding,
                mContentLayout.getPaddingRight(), padding);
    }

    public void setShowArrow(boolean show) {
        mArrowView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowTopLine(boolean show) {
        mTopLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Insets the bottom line by start/end px; topLineToo insets the top line the same way.
     */
    public void setBottomLinePadding(int start, int end, boolean topLineToo) {
        // Changes margins, not padding: start and end become the left and right margins in px.
        setLineInsets(mBottomLine, start, end);
        if (topLineToo) {
            setLineInsets(mTopLine, start, end);
        }
    }

    private void setLineInsets(View line, int start, int end) {
        // The cast requires the line's parent to give MarginLayoutParams; otherwise it throws
        // ClassCastException.
        MarginLayoutParams lp = (MarginLayoutParams) line.getLayoutParams();
        lp.leftMargin = start;
        lp.rightMargin = end;
        // Setting the params back triggers the relayout.
        line.setLayoutParams(lp);
    }

    public void setUseForStatic(boolean useForStatic) {
        mUseForStatic = useForStatic;
    }

    public boolean isUseForStatic() {
        return mUseForStatic;
    }

    public void setTitleColorRes(int colorRes) {
        // colorRes is a color resource id, not a color value. An unknown id throws
        // Resources.NotFoundException.
        mTitleTv.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Returned as is, so callers can read typed input or change the view directly.
     */
    public TextView getDescTv() {
        return mDescTv;
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps super's state in a Bundle under "super" so restore can unpack it, and carries the
        // desc text under "desc".
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        // Only the desc text is kept. The title, hint, icons and editable state are not saved;
        // they come back from XML or from code that sets them again.
        state.putCharSequence("desc", mDescTv.getText());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to super unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super"));
            mDescTv.setText(bundle.getCharSequence("desc"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Rows share child ids, so children are not saved one by one: this row saves its desc itself.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this row's own save runs, and it runs only if the row has an id; children are
        // skipped entirely.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save side, so children never look for entries that were not written.
        dispatchThawSelfOnly(container);
    }

    /**
     * Receives the row, not the icon view, so one listener can tell many rows apart.
     */
    public interface OnRightIconClickListener {
        void onRightIconClick(BaseListItem item);
    }
}
