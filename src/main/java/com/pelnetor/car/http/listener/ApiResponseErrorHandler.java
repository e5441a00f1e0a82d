package com.pelnetor.car.http.listener;

import com.pelnetor.car.http.base.ApiRequest;

/**
 * Returning true skips the listener's onFailure. errCode is -1 for transport and 4xx/5xx errors.
 */
public interface ApiResponseErrorHandler {
	/**
	 * 如果不需要Listener处理错误，可在其中做处理操作</br>
	 * <font color="red">如果有某些错误码已经在其中处理完毕，返回true，则不会往Listener传递这次错误</font>
	 * 
	 * @param errCode
	 * @param msg
	 * @param apiRequest
	 * @return
	 */
	boolean onError(int errCode, String msg, ApiRequest apiRequest);
}
