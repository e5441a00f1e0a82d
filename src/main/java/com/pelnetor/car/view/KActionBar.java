/*
 * Custom title bar that inflates its own layout and shows the app label as a default title. It can
 * also show an optional subtitle, and it has one slot on each side that shows either an icon
 * button or a text button. Callers pass in KActionBarItem objects. The bar picks the button from
 * whether the item has an icon, and for icon items it records that button on the item. Clicks on
 * either button of a side reach the one KActionBarListener callback for that side. It must be
 * created with an Activity context.
 */
package com.pelnetor.car.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetor.car.R;

public class KActionBar extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = KActionBar.class.getSimpleName();

    /**
     * Kept from construction; getApplicationName reads the package manager and package name
     * through it.
     */
    private Activity mActivity;

    private CharSequence mTitle;
    private CharSequence mSubTitle;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;

    /**
     * Last item passed to setLeftItem or setRightItem, possibly null; the getters return it
     * unchanged.
     */
    private KActionBarItem mLeftItem;
    private KActionBarItem mRightItem;

    /**
     * Each side has an icon button and a text button; after setLeftItem or setRightItem at most
     * one of the pair on that side is visible.
     */
    private ImageButton mLeftItemIb;
    private ImageButton mRightItemIb;
    private Button mRightTextItemBt;
    private Button mLeftTextItemBt;

    private KActionBarListener mActionBarListener;

    /**
     * Callback for the two side slots; both buttons of a side lead to the same method.
     */
    public interface KActionBarListener {
        public boolean onLeftItemSelected(View leftItem);

        public boolean onRightItemSelected(View rightItem);
    }

    public KActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public KActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KActionBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Only an Activity is accepted because the default title is read through mActivity; any
        // other Context fails construction with IllegalArgumentException.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        } else {
            throw new IllegalArgumentException(
                    "Actionbar only accept Activity for Context argument");
        }

        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.custom_actionbar, this, true);

        // Both buttons on each side send clicks to this view's onClick, which tells them apart by
        // id.
        this.mLeftItemIb = (ImageButton) this.findViewById(R.id.kab_item_left);
        this.mRightItemIb = (ImageButton) this.findViewById(R.id.kab_item_right);
        this.mLeftItemIb.setOnClickListener(this);
        this.mRightItemIb.setOnClickListener(this);

        this.mTitleTextView = (TextView) this.findViewById(R.id.kab_title);
        this.mSubTitleTextView = (TextView) this.findViewById(R.id.kab_sub_title);

        this.mRightTextItemBt = (Button) this.findViewById(R.id.kab_text_item_right);
        this.mRightTextItemBt.setOnClickListener(this);

        this.mLeftTextItemBt = (Button) this.findViewById(R.id.kab_text_item_left);
        this.mLeftTextItemBt.setOnClickListener(this);

        // Icon buttons start INVISIBLE, so they keep their layout space, while the right text
        // button is removed with GONE; the left text button keeps the visibility the layout gives
        // it until setLeftItem is called.
        this.mLeftItemIb.setVisibility(View.INVISIBLE);
        this.mRightItemIb.setVisibility(View.INVISIBLE);
        this.mRightTextItemBt.setVisibility(View.GONE);

        // Must run after the title view is looked up, since it writes the default title into it.
        initialData();
    }

    private void initialData() {
        this.mTitle = getApplicationName();
        this.mTitleTextView.setText(this.mTitle);
    }

    // -----------------------------------------------------------公共接口方法-----------------------------------------------------------

    public void setKActionBarListener(KActionBarListener actionBarListener) {
        this.mActionBarListener = actionBarListener;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
        this.mTitleTextView.setText(this.mTitle);
    }

    public void setTitle(int titleRes) {
        // Resolves the string resource at call time; an unknown id makes getString throw.
        this.mTitle = getContext().getString(titleRes);
        this.mTitleTextView.setText(this.mTitle);
    }

    public void setSubTitle(CharSequence subTitle) {
        this.mSubTitle = subTitle;
        // Null and empty text both hide the subtitle with GONE, so it takes no space; any other
        // text shows it.
        if (!TextUtils.isEmpty(this.mSubTitle)) {
            // isShown also checks ancestors, so VISIBLE may be set again while an ancestor is
            // hidden; setting it again changes nothing.
            if (!this.mSubTitleTextView.isShown()) {
                this.mSubTitleTextView.setVisibility(View.VISIBLE);
            }
            this.mSubTitleTextView.setText(this.mSubTitle);
        } else {
            if (this.mSubTitleTextView.getVisibility() != View.GONE) {
                this.mSubTitleTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setLeftItem(KActionBarItem leftItem) {
        this.mLeftItem = leftItem;
        // An icon takes precedence over the title: with an icon the image button shows and the
        // text button goes GONE, otherwise the title goes on the text button. Only the icon path
        // records the button on the item, so a text-only item keeps getItemId() returning -1.
        if (this.mLeftItem != null) {
            // ImageButton调用处理
            if (this.mLeftItem.getIcon() != null) {
                this.mLeftItemIb.setImageDrawable(this.mLeftItem.getIcon());
                this.mLeftItem.setAssociatedView(this.mLeftItemIb);
                this.mLeftItemIb.setVisibility(View.VISIBLE);
                this.mLeftTextItemBt.setVisibility(View.GONE);
            } else {
                // 否则默认使用Button
                this.mLeftTextItemBt.setText(this.mLeftItem.getTitle());
                this.mLeftTextItemBt.setVisibility(View.VISIBLE);
                this.mLeftItemIb.setVisibility(View.GONE);
            }

        } else {
            // A null item hides both left buttons with GONE.
            this.mLeftItemIb.setVisibility(View.GONE);
            this.mLeftTextItemBt.setVisibility(View.GONE);
        }
    }

    public void setRightItem(KActionBarItem rightItem) {
        this.mRightItem = rightItem;
        // Same rules as setLeftItem: the icon wins over the title, and only the icon path
        // associates the button with the item.
        if (this.mRightItem != null) {
            // ImageButton调用处理
            if (this.mRightItem.getIcon() != null) {
                this.mRightItemIb.setImageDrawable(this.mRightItem.getIcon());
                this.mRightItem.setAssociatedView(this.mRightItemIb);
                this.mRightItemIb.setVisibility(View.VISIBLE);
                this.mRightTextItemBt.setVisibility(View.GONE);
            } else {
                // 否则默认使用Button
                this.mRightTextItemBt.setText(this.mRightItem.getTitle());
                this.mRightTextItemBt.setVisibility(View.VISIBLE);
                this.mRightItemIb.setVisibility(View.GONE);
            }
        } else {
            this.mRightItemIb.setVisibility(View.GONE);
            this.mRightTextItemBt.setVisibility(View.GONE);
        }
    }

    // -----------------------------------------------------------公共接口方法-----------------------------------------------------------

    public KActionBarItem getLeftItem() {
        return this.mLeftItem;
    }

    public KActionBarItem getRightItem() {
        return this.mRightItem;
    }

    // -----------------------------------------------------------公共接口方法-----------------------------------------------------------

    public TextView getTitleView() {
        return this.mTitleTextView;
    }

    public View getLeftView() {
        // Prefers the icon button, then the text button. isShown needs the view and all its
        // ancestors visible, so this returns null while the bar is hidden or neither button shows.
        return this.mLeftItemIb.isShown() ? this.mLeftItemIb
                : this.mLeftTextItemBt.isShown() ? this.mLeftTextItemBt : null;
    }

    public View getRightView() {
        return this.mRightItemIb.isShown() ? this.mRightItemIb
                : this.mRightTextItemBt.isShown() ? this.mRightTextItemBt : null;
    }

    /**
     * Looks up this package's ApplicationInfo and returns its display label, used as the default
     * title.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = this.mActivity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    this.mActivity.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onClick(View v) {

        // True when no listener is set, in which case clicks are simply dropped.
        boolean result = (this.mActionBarListener == null) ? true : false;

        // The image and text ids of a side share a case, so either button fires the same callback;
        // the image button is passed in both cases, and the listener's boolean result is not used.
        switch (v.getId()) {
            case R.id.kab_item_left:
            case R.id.kab_text_item_left:
                if (!result) {
                    this.mActionBarListener.onLeftItemSelected(this.mLeftItemIb);
                }
                break;
            case R.id.kab_item_right:
            case R.id.kab_text_item_right:
                if (!result) {
                    this.mActionBarListener.onRightItemSelected(this.mRightItemIb);
                }
                break;
            default:
                break;
        }
    }

}
