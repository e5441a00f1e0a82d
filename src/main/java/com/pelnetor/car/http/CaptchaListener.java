/*
 * Shows a fetched captcha image as the background of a given TextView and hands the captcha code
 * to the subclass through onCaptchaCodeGet. The failure and finish callbacks do nothing, so the
 * view keeps its previous content when a request fails.
 */
package com.pelnetor.car.http;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.pelnetor.car.http.listener.UCaptchaRequestListener;
import com.pelnetor.car.model.uc.UCaptchaInfo;

public abstract class CaptchaListener extends UCaptchaRequestListener {

  private TextView mCaptchaTv;

  public CaptchaListener(TextView captchaTv) {
    super();
    this.mCaptchaTv = captchaTv;
  }

  @Override
  public void onSuccess(UCaptchaInfo response) {
    // Clearing the text leaves only the image visible.
    mCaptchaTv.setText("");
    BitmapDrawable drawable = new BitmapDrawable(response.getCaptcha());
    mCaptchaTv.setBackgroundDrawable(drawable);
    onCaptchaCodeGet(response.getCaptchaCode());
  }

  @Override
  public void onFailure(int errCode, String msg) {
  }

  @Override
  public void onFinish() {
  }

  protected abstract void onCaptchaCodeGet(String ucap);
}
