/*
 * Listener for a captcha image request. It hands the bitmap to onBitmapArrived together with the
 * captcha code set beforehand, or reports errors through onFailure; onFinish runs first in both
 * cases.
 */
package com.pelnetor.car.http.listener;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.pelnetor.car.http.HttpResponseCodes;

public abstract class CaptchaRequestListener implements BitmapRequestListener {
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
		onBitmapArrived(response, mCaptchaCode);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onFinish();
		
		int errCode = error.networkResponse != null ? error.networkResponse.statusCode : HttpResponseCodes.ERR_GENERAL_NETWORK;
		
		// 400 500 错误只走统一的错误
		if (errCode / 100 == 5 || errCode / 100 == 4) {
			errCode = HttpResponseCodes.ERR_GENERAL_NETWORK;
		}
		
		// Unlike ApiRequestListener, a 4xx or 5xx keeps the server body as its message. Without a
		// response, the message is the error's own, which may be null.
		onFailure(errCode, error.networkResponse != null ? new String(error.networkResponse.data) : error.getMessage());
	}
	
	public abstract void onBitmapArrived(Bitmap bitmap, String captchaCode);
	
	public abstract void onFailure(int errCode, String errMsg);
	
	public abstract void onFinish();
}
