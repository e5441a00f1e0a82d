/*
 * Listener for a captcha image request. It wraps the bitmap and the captcha code set beforehand
 * into a UCaptchaInfo for onSuccess. Errors go to onFailure, and onFinish is called first in both
 * cases.
 */
package com.pelnetor.car.http.listener;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.model.uc.UCaptchaInfo;

public abstract class UCaptchaRequestListener implements BitmapRequestListener {
	private String mCaptchaCode;
	
	public String getCaptchaCode() {
		return mCaptchaCode;
	}

	public void setCaptchaCode(String captchaCode) {
		this.mCaptchaCode = captchaCode;
	}

	@Override
	public void onResponse(Bitmap response) {
		onFinish();
		UCaptchaInfo info = new UCaptchaInfo();
		info.setCaptcha(response);
		// mCaptchaCode is read at delivery time, so setCaptchaCode must be called before the
		// response arrives, or the info carries null.
		info.setCaptchaCode(mCaptchaCode);
		onSuccess(info);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onFinish();
		
		int errCode = error.networkResponse != null ? error.networkResponse.statusCode : HttpResponseCodes.ERR_GENERAL_NETWORK;
		
		// 400 500 错误只走统一的错误
		if (errCode / 100 == 5 || errCode / 100 == 4) {
			// A 4xx or 5xx loses its status here but keeps the server body as its message.
			errCode = HttpResponseCodes.ERR_GENERAL_NETWORK;
		}
		
		onFailure(errCode, error.networkResponse != null ? new String(error.networkResponse.data) : error.getMessage());
	}
	
	public abstract void onSuccess(UCaptchaInfo captchaInfo);
	
	public abstract void onFailure(int errCode, String errMsg);
	
	public abstract void onFinish();
}
