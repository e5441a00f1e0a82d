/*
 * Callback that receives an error code and message.
 */
package com.pelnetor.car.http.listener;

public interface OnErrorListener {
	void onError(int errCode, String errMessage);
}
