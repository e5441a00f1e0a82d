/*
 * Popup that explains which certificate photo to upload and offers to take one with the camera or
 * pick one from the gallery. The type passed to newInstance chooses the example image, the
 * description text, the request codes and the capture tag: CERT_TYPE_JSZ gets one set and any
 * other value gets the other. The menu slides up from below after its first layout. Capture and
 * pick both dismiss the popup before starting the camera or the gallery, whose results come back
 * to the activity under the chosen request code.
 */
package com.pelnetor.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.utils.AnimatorFactory;
import com.pelnetor.car.utils.ImageUtils;

public class UploadCertDescPopupFragment extends PopupFragment {

    public static final String KEY_TYPE = "car.key.TYPE";

    @Bind(R.id.upload_cert_desc_menu_container)
    LinearLayout mMenuContainer;
    @Bind(R.id.upload_cert_desc_content_container)
    LinearLayout mContentContainer;
    @Bind(R.id.upload_cert_desc_content_iv)
    ImageView mCertIv;
    @Bind(R.id.upload_cert_desc_content_desc_tv)
    TextView mCertDescTv;

    /**
     * Read from the arguments in onFetchArguments. If the key is missing, getInt gives 0, which
     * takes the non-JSZ branch unless CERT_TYPE_JSZ is 0.
     */
    private int mType;

    public static UploadCertDescPopupFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        UploadCertDescPopupFragment fragment = new UploadCertDescPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.upload_sert_desc_content;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        mType = arguments.getInt(KEY_TYPE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE rather than GONE keeps the menu in layout, so its height is measured before
        // the slide-in starts.
        mMenuContainer.setVisibility(View.INVISIBLE);
        mMenuContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the animation runs only after the first
                // layout pass and not after later relayouts.
                mMenuContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The menu starts shifted down by its own measured height and moves to 0 with 300
                // as the duration, so it rises from below. It is made visible right after the
                // animation starts.
                AnimatorFactory.createTranslationYAnimator(mMenuContainer, 300, mMenuContainer.getMeasuredHeight(), 0).start();
                mMenuContainer.setVisibility(View.VISIBLE);
            }
        });

        // Only CERT_TYPE_JSZ selects the jiashizheng image and text; every other type gets the
        // xingshizheng ones.
        mCertIv.setImageResource(mType == UploadCertFragment.CERT_TYPE_JSZ ? R.drawable.jiashizheng : R.drawable.xingshizheng);
        mCertDescTv.setText(mType == UploadCertFragment.CERT_TYPE_JSZ ?
                R.string.cert_upload_desc_jiashizheng :
                R.string.cert_upload_desc_xingshizheng);
    }

    @Override
    protected boolean showCloseButton() {
        return false;
    }

    @Override
    protected boolean showContentAnim() {
        return false;
    }

    @Override
    protected boolean dismissWhenTouchBackground() {
        return false;
    }

    /**
     * Overridden to carry the click binding. The override makes the protected dismiss callable
     * from the binder in this package.
     */
    @Override
    @OnClick(R.id.upload_cert_desc_menu_cancel)
    protected void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.upload_cert_desc_menu_capture)
    public void onCaptureClick() {
        dismiss();
        // For CERT_TYPE_JSZ the capture uses REQUEST_CODE_CAPTURE_JSZ with tag jsz; every other
        // type uses the XSZ code with xsz.
        ImageUtils.captureImage(mActivity, mType == UploadCertFragment.CERT_TYPE_JSZ ?
                UploadCertFragment.REQUEST_CODE_CAPTURE_JSZ :
                UploadCertFragment.REQUEST_CODE_CAPTURE_XSZ, mType == UploadCertFragment.CERT_TYPE_JSZ ?
                "jsz" :
                "xsz");
    }

    @OnClick(R.id.upload_cert_desc_menu_pick)
    public void onPickClick() {
        dismiss();
        // Started from the activity, like capture, so UploadCertActivity forwards the result.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The pick request code follows the same JSZ/XSZ split as capture, so the activity can
        // tell which certificate the chosen image is for.
        mActivity.startActivityForResult(pickIntent, mType == UploadCertFragment.CERT_TYPE_JSZ ?
                UploadCertFragment.REQUEST_CODE_PICK_JSZ :
                UploadCertFragment.REQUEST_CODE_PICK_XSZ);
    }
}
