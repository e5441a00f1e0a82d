/*
 * Uploads files and text fields as one multipart POST. The file constructors store the files and
 * parameters, and buildMultipartEntity then fills a single MultipartEntity. Each file over 5 MiB
 * that decodes as an image is first replaced by a scaled JPEG copy written beside it, and each
 * parameter becomes a UTF-8 text part. getBodyContentType and getBody read that same entity when
 * the request is sent, so every part must be added before the constructor returns. Every
 * constructor sets a 60 second timeout with no retries.
 */
package com.pelnetor.car.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyLog;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadImageRequest<T extends Info> extends PostRequest<T> {
    /**
     * buildMultipartEntity fills this once, and both body methods read it. The two constructors
     * without a file argument leave it with no parts.
     */
    private MultipartEntity entity = new MultipartEntity();

    /**
     * Files to send. Null entries are skipped, but they still use up an index in the part names.
     */
    private List<File> mFileParts;
    private Map<String, String> mParams;

    public UploadImageRequest(String url, Map<String, String> params, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(url, params, requestListener, clazz);
        config();
    }

    protected UploadImageRequest(String url, Map<String, String> params, boolean shouldCache, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(url, params, shouldCache, requestListener, clazz);
        config();
    }

    /**
     * The list is kept by reference, and its files are added in list order.
     */
    public UploadImageRequest(String url, List<File> files, Map<String, String> params, ApiRequestListener<T> requestListener, Class<T> clazz) {
        this(url, params, requestListener, clazz);
        this.mFileParts = files;
        this.mParams = params;
        buildMultipartEntity();
        config();
    }

    /**
     * A null file gives an empty list, so only the text parameters are sent.
     */
    public UploadImageRequest(String url, File file, Map<String, String> params, final ApiRequestListener<T> requestListener, Class<T> clazz) {
        this(url, params, requestListener, clazz);
        mFileParts = new ArrayList<File>();
        if (file != null) {
            mFileParts.add(file);
        }
        this.mParams = params;
        buildMultipartEntity();
        config();
    }

    /**
     * Sets a 60 second timeout in milliseconds and zero retries, so a slow upload is not sent a
     * second time.
     */
    private void config() {
        // specific retry policy
        this.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void buildMultipartEntity() {
        LogUtils.d(this, "Request: " + Thread.currentThread().getName());
        if (mFileParts != null && mFileParts.size() > 0) {
            for (int i = 0; i < mFileParts.size(); i++) {
                File file = mFileParts.get(i);
                if (file == null) {
                    continue;
                }
                LogUtils.d(this, "length: " + file.length());
                // 5 * 1024 * 1024 is 5,242,880 bytes, and only longer files are shrunk. A 6 MB
                // photo is shrunk, while a 4 MB one is uploaded as it is.
                if (file.length() > 5 * 1024 * 1024) {
                    // The copy is placed next to the original as small_ plus the original name.
                    // Any old copy is deleted first, so createNewFile can make a fresh file.
                    File result = new File(file.getParent(), "small_" + file.getName());
                    if (result.exists()) {
                        result.delete();
                    }
                    try {
                        boolean newFile = result.createNewFile();
                        if (newFile) {
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            FileOutputStream fos = new FileOutputStream(result);
                            try {
                                // Scale factor for the first pass. The loop condition tests for
                                // this starting value, which forces at least one pass.
                                float f = 0.8f;
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                // A file that is no image is uploaded as it is.
                                if (bitmap == null) {
                                    throw new IOException("not an image: " + file);
                                }
                                Bitmap scaleBitmap = null;
                                // Each pass rescales the full decoded bitmap rather than the
                                // previous result, and measures its JPEG at quality 100 in os.
                                // Example: a 4000x3000 photo is first scaled to 3200x2400; if that
                                // JPEG is still over 5 MiB, the next pass uses 0.6 and gives
                                // 2400x1800.
                                while (f == 0.8f || os.toByteArray().length > 5 * 1024 * 1024) {
                                    os.reset();
                                    // The cast to int truncates, so 1001 px at 0.8 gives 800 px.
                                    scaleBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * f), (int) (bitmap.getHeight() * f), false);
                                    scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                    f -= 0.2f;
                                    if (f == 0) {
                                        break;
                                    }
                                }
                                os.reset();
                                // The last scaled bitmap is written to the file. os only measured
                                // sizes. compress reports a failed write by returning false.
                                if (!scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                    throw new IOException("cannot write " + result);
                                }
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A small copy that failed is dropped, so the original is uploaded.
                        result.delete();
                    }
                    // If shrinking worked, the copy replaces the original for this part. After a
                    // failure the copy was deleted, so the original stays.
                    LogUtils.d(this, "new length: " + result.length());
                    if (result.exists()) {
                        file = result;
                    }
                }
                // The part name is the list index as text, so the list [a, null, b] gives parts
                // named 0 and 2.
                entity.addPart(i + "", new FileBody(file));
            }
            long contentLength = entity.getContentLength();
            LogUtils.d(this, mFileParts.size() + "个，长度：" + contentLength);
        }

        try {
            // Text parts follow the file parts, one per map entry, in the map's iteration order. A
            // null or empty map adds none.
            if (mParams != null && mParams.size() > 0) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public String getBodyContentType() {
        // Returns the multipart type together with the boundary the entity writes between parts,
        // which lets the server split the body.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body is rebuilt in memory on each call. On IOException, such as a file part that
        // cannot be read, the request fails instead of sending a partial body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }
        return bos.toByteArray();
    }
}
