/*
 * Collects two certificate images, one from each button, and uploads them for the car whose id
 * arrives in the arguments. Each image comes either from the camera or from the gallery.
 * onActivityResult turns the result into a file Uri, saves it in the matching slot and shows a
 * center-cropped thumbnail as that button's background. Submit needs both Uris. It uploads the two
 * files, then sends the returned names together with the car id in a second request. Only after
 * that second call succeeds does it set RESULT_OK and finish.
 */
package com.pelnetor.car.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.UploadCertResponseInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.ImageUtils;
import com.pelnetor.car.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploadCertFragment extends BaseFragment {
    public static final String NAME_JSZ = "jsz";
    public static final String NAME_XSZ = "xsz";

    /**
     * Each request code packs two facts: the hundreds digit is the source (1 for capture, 2 for
     * pick) and the units digit is the certificate (0 for jsz, 1 for xsz). For example, 201 means
     * the xsz image was picked.
     */
    public static final int REQUEST_CODE_CAPTURE_JSZ = 100, REQUEST_CODE_CAPTURE_XSZ = REQUEST_CODE_CAPTURE_JSZ + 1;
    public static final int REQUEST_CODE_PICK_JSZ = 200, REQUEST_CODE_PICK_XSZ = REQUEST_CODE_PICK_JSZ + 1;
    /**
     * These are the units digits of the capture codes, 100 % 10 = 0 and 101 % 10 = 1, so they
     * match the cert value that onActivityResult derives from any request code.
     */
    public static final int CERT_TYPE_JSZ = REQUEST_CODE_CAPTURE_JSZ % 10;
    public static final int CERT_TYPE_XSZ = REQUEST_CODE_CAPTURE_XSZ % 10;

    public static UploadCertFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("car.key.ID", id);
        UploadCertFragment f = new UploadCertFragment();
        f.setArguments(bundle);
        return f;
    }

    @Bind(R.id.upload_cert_xsz_bt)
    TextView mXszBt;
    @Bind(R.id.upload_cert_jsz_bt)
    TextView mJszBt;
    private String mCarId;
    private Uri mJSZUri, mXSZUri;
    /**
     * This is the measured size of the jsz button, and the same size is used for both buttons. It
     * drives the sample size and the crop aspect ratio for the thumbnails, so it is only
     * meaningful once the first layout pass has run.
     */
    private float mBtWidth, mBtHeight;

    @Override
    protected void onFetchArguments(@NonNull Bundle bundle) {
        super.onFetchArguments(bundle);
        mCarId = bundle.getString("car.key.ID");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_upload_cert;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the button size is captured
                // once and not overwritten on later layouts.
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBtWidth = mJszBt.getMeasuredWidth();
                mBtHeight = mJszBt.getMeasuredHeight();
            }
        });
        // Without a car id the final update request cannot be built, so the screen closes at once.
        if (TextUtils.isEmpty(mCarId)) {
            toast("数据错误");
            finish();
        }
        // Camera and external storage are both asked for up front; if they are refused,
        // onPermissionNotGranted closes the screen.
        String[] pers = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (!checkPermission(pers)) {
			baseRequestPermissions(pers, 0);
		}
    }

	@Override
	protected boolean needLoginState() {
		return true;
	}

	@Override
	public void onPermissionNotGranted(int requestCode) {
		super.onPermissionNotGranted(requestCode);
		finish();
	}

	@OnClick(R.id.upload_cert_xsz_bt)
    public void onXSZBtClick() {
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, UploadCertDescPopupFragment.newInstance(CERT_TYPE_XSZ), true, true);
    }

    @OnClick(R.id.upload_cert_jsz_bt)
    public void onJSZBtClick() {
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity, UploadCertDescPopupFragment.newInstance(CERT_TYPE_JSZ), true, true);
    }

    /**
     * The slot is picked by the units digit alone, so capture and pick codes for the same
     * certificate share a slot and the latest result wins. For example, 200 % 10 = 0 stores to
     * mJSZUri and 101 % 10 = 1 stores to mXSZUri.
     */
    private void saveUri(int rc, Uri uri) {
        if (rc % 10 == REQUEST_CODE_CAPTURE_JSZ % 10) {
            mJSZUri = uri;
        } else {
            mXSZUri = uri;
        }
    }

    @OnClick(R.id.upload_cert_submit_bt)
    public void onSubmitButtonClick() {
        if (mJSZUri == null) {
            toast("请选择/拍摄驾驶证图片/照片");
            return;
        }
        if (mXSZUri == null) {
            toast("请选择/拍摄行驶证图片/照片");
            return;
        }
        // Both Uris were built with Uri.fromFile, so their path is the local file path again.
        File jszFile = new File(mJSZUri.getPath()), xszFile = new File(mXSZUri.getPath());
        LogUtils.d(this, "jszFile: " + jszFile.getAbsolutePath());
        LogUtils.d(this, "xszFile: " + xszFile.getAbsolutePath());
        // The jsz file is added before the xsz file, and updateNames reads the returned names by
        // index in that same order.
        ArrayList<File> files = new ArrayList<>();
        files.add(jszFile);
        files.add(xszFile);
        showProgress();
        // On success the progress indicator is left showing, because updateNames either hides it
        // on bad data or keeps it up through the second request.
        doRequest(RequestFactory.createUploadCertRequest(files, new ApiRequestListener<UploadCertResponseInfo>(null) {
            @Override
            public void onSuccess(UploadCertResponseInfo info) {
                updateNames(info);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
                hideProgress();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void updateNames(UploadCertResponseInfo info) {
        // At least two names are needed, since index 0 and index 1 are both read; a null, short or
        // missing list ends the flow with a retry message.
        if (info == null || info.getNames() == null || info.getNames().size() < 2) {
            toast("数据错误，请重试");
            hideProgress();
            return;
        }
        doRequest(RequestFactory.createUpdateCertImageRequest(mCarId, info.getNames().get(0), info.getNames().get(1), new ApiRequestListener<Info>(null) {
            @Override
            public void onSuccess(Info response) {
                toast("上传成功");
                // RESULT_OK tells whatever started this screen that both images were stored for
                // the car, so that caller can retry its blocked action.
                mActivity.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(this, "rC: " + requestCode);
        // Worked example: request code 101 gives method 101 / 100 = 1 (capture) and cert 101 % 10
        // = 1 (xsz).
        int method = requestCode / 100;//1 - capture, 2 - pick
        int cert = requestCode % 10; //0 - jsz, 1 - xsz
        //保证可以拿到路径
        if ((data == null && method != 1)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode != REQUEST_CODE_CAPTURE_JSZ && requestCode != REQUEST_CODE_CAPTURE_XSZ && requestCode != REQUEST_CODE_PICK_JSZ && requestCode != REQUEST_CODE_PICK_XSZ) {
            return;
        }
        String filename = null;
        Uri uri = null;
        if (method == 1) {
            File tmpFile = null;
            try {
                // For a capture, the file is looked up again by certificate name through
                // ImageUtils rather than read from the result Intent.
                tmpFile = ImageUtils.getImageFile(mActivity, requestCode == REQUEST_CODE_CAPTURE_JSZ ? NAME_JSZ : NAME_XSZ);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (tmpFile != null) {
                uri = Uri.fromFile(tmpFile);
                filename = tmpFile.getAbsolutePath();
            }
        } else if (method == 2) {
        	// For a pick, the content Uri is resolved to a file path through the MediaStore DATA
        	// column.
        	Uri imageUri = data.getData();
        	if (imageUri != null) {
				String[] filePathColumn = {MediaStore.Images.Media.DATA};

				// Get the cursor
				Cursor cursor = mActivity.getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				if (cursor != null) {
					// Move to first row; an empty cursor or a missing data column gives no path
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filename = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
						if (!TextUtils.isEmpty(filename)) {
							uri = Uri.fromFile(new File(filename));
						}
					}
					cursor.close();
				}
			}
		}
        if (uri != null) {
            saveUri(requestCode, uri);
        }
        // The button background is cleared even when no image can be decoded, so a failed result
        // removes the previous thumbnail.
        TextView btn = cert == CERT_TYPE_JSZ ? mJszBt : mXszBt;
        btn.setBackgroundDrawable(null);
        if (!TextUtils.isEmpty(filename)) {
            BitmapFactory.Options so = new BitmapFactory.Options();
            // The first decode reads only the dimensions and the mime type, without allocating
            // pixels.
            so.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, so);
            // The sample size is the smaller of the two image-to-button ratios, floored at 1. For
            // example, a 4000x3000 photo on a 400x300 button gives min(10, 10) = 10.
            int ss = (int) Math.min(so.outWidth / mBtWidth, so.outHeight / mBtHeight);
            so.inSampleSize = Math.max(ss, 1);
            so.inJustDecodeBounds = false;
            String mimeType = so.outMimeType;
            Bitmap b = BitmapFactory.decodeFile(filename, so);
            if (b != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("png")) {
                    format = Bitmap.CompressFormat.PNG;
                }
                // The sampled bitmap is re-encoded at quality 60, as PNG when the mime type
                // mentions png and as JPEG otherwise, so that BitmapRegionDecoder can read it from
                // bytes.
                b.compress(format, 60, baos);
                byte[] bytes = baos.toByteArray();

                Bitmap b2 = null;
                try {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
                    // These steps crop the largest centered region that has the button's aspect
                    // ratio. For example, a 1000x500 bitmap on a 400x300 button gives scaleX 2.5
                    // and scaleY about 1.67. The width becomes 400 * 1.67 = 666, the height stays
                    // 500, and marginLeft is (1000 - 666) / 2 = 167, so the region is Rect(167, 0,
                    // 833, 500).
                    float scaleX = b.getWidth() / mBtWidth * 1.0f;
                    float scaleY = b.getHeight() / mBtHeight * 1.0f;
                    int widthDecoded = scaleX < scaleY ? b.getWidth() : (int) (mBtWidth * scaleY);
                    int heightDecoded = scaleY < scaleX ? b.getHeight() : (int) (mBtHeight * scaleX);
                    int marginLeft = scaleX < scaleY ? 0 : Math.max((b.getWidth() - widthDecoded) / 2, 0);
                    int marginTop = scaleY < scaleX ? 0 : Math.max((b.getHeight() - heightDecoded) / 2, 0);
                    b2 = decoder.decodeRegion(new Rect(marginLeft, marginTop, marginLeft + widthDecoded, marginTop + heightDecoded), null);
                    decoder.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If region decoding fails, the uncropped sampled bitmap is used instead.
                if (b2 == null) {
                    b2 = b;
                }

                btn.setBackgroundDrawable(new BitmapDrawable(b2));
            }
        }
    }
}
