/*
 * Popup that displays one drawable resource. newInstance stores the resource id in the arguments,
 * onFetchArguments reads it back into mImgResId, and onViewCreated sets that id on the bound image
 * view.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.PopupFragment;

public class ImagePopupFragment extends PopupFragment {

    private static String NORMAL_IMAGE_RES_ID = "normal_img_res_id";

    @Bind(R.id.normal_popup_img)
    ImageView mNormalPopupImg;

    private int mImgResId;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_normal_popup;
    }

    public static ImagePopupFragment newInstance(int imgResId) {
        Bundle args = new Bundle();
        args.putInt(NORMAL_IMAGE_RES_ID, imgResId);
        ImagePopupFragment fragment = new ImagePopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle args) {
        super.onFetchArguments(args);
        // getInt returns 0 when the key is absent from the arguments.
        mImgResId = args.getInt(NORMAL_IMAGE_RES_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNormalPopupImg.setImageResource(mImgResId);
    }
}
