/*
 * Turns Volley callbacks for an ApiRequest into onFinish, followed by either onSuccess or
 * onFailure. An optional ApiResponseErrorHandler gets first refusal on each failure. Transport
 * errors and server answers whose code is not OK both take that path. All callbacks are dropped
 * when the handler is a BaseFragment without an activity.
 */
package com.pelnetor.car.http.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.http.base.ApiRequest;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.utils.LogUtils;

/**
 * Api请求监听器，监听服务返回对象
 * 
 * @param <T>
 */
public abstract class ApiRequestListener<T extends Info> implements Response.Listener<T>, Response.ErrorListener {
	private ApiResponseErrorHandler mErrorHandler;
	private ApiRequest<T> mApiRequest;

	public ApiRequestListener(ApiResponseErrorHandler errorHandler) {
		mErrorHandler = errorHandler;
	}

	public ApiRequest<T> getApiRequest() {
		return mApiRequest;
	}

	public void setApiRequest(ApiRequest<T> apiRequest) {
		mApiRequest = apiRequest;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(isFragmentDetached()) {
			return;
		}
		
		onFinish();
		LogUtils.w(this, error.toString());

		// No network response, for instance after a timeout, maps to the general network code with
		// a fixed message; otherwise the HTTP status and raw body are used.
		int errCode = error.networkResponse != null ? error.networkResponse.statusCode : HttpResponseCodes.ERR_GENERAL_NETWORK;

		String message = error.networkResponse != null ? new String(error.networkResponse.data) : "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e";

		// 400 500 错误只走统一的错误
		if (errCode / 100 == 5 || errCode / 100 == 4) {
			// For example, 503/100 is 5, so it becomes the general network code with the fixed
			// message; a 304 keeps its status and body.
			errCode = HttpResponseCodes.ERR_GENERAL_NETWORK;
			message = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e";
		}

		// A handler returning true has consumed the error, and onFailure is skipped.
		if (mErrorHandler == null || !mErrorHandler.onError(errCode, message, mApiRequest)) {
			onFailure(errCode, message);
		}
	}

	@Override
	public void onResponse(T response) {
		if(isFragmentDetached()) {
			return;
		}
		
		onFinish();

		if (response == null) {
			// A null response comes from ApiRequest.parseObj when no Info instance could be built.
			onFailure(HttpResponseCodes.ERR_GENERAL_DATA_ERROR, "\u6570\u636e\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");

		} else {
			if (response.getCode() == HttpResponseCodes.OK) {
				onSuccess(response);
			} else {
				if (mErrorHandler == null || !mErrorHandler.onError(response.getCode(), response.getMessage(), mApiRequest)) {
					onFailure(response.getCode(), response.getMessage());
				}
			}
		}
	}
	
	private boolean isFragmentDetached() {
		// When this holds, not even onFinish runs.
		if (mErrorHandler != null && mErrorHandler instanceof BaseFragment && ((BaseFragment)mErrorHandler).getActivity() == null) {
			LogUtils.e(this, "forbid");
			return true;
		}
		
		return false;
	}

	/**
	 * 请求缺省，可以做些操作
	 */
	public abstract void onFinish();

	/**
	 * 请求成功
	 * 
	 * @param response
	 *            成功的对象
	 */
	public abstract void onSuccess(T response);

	/**
	 * 请求失败
	 * 
	 * @param errCode
	 *            错误码
	 * @param message
	 *            错误信息，如果是服务器有错误信息反馈，则为此错误信息
	 */
	public abstract void onFailure(int errCode, String message);
}
