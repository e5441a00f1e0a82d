package com.pelnetor.car.http.listener;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 图片请求监听类
 * 
 */
public interface BitmapRequestListener extends Response.Listener<Bitmap>, Response.ErrorListener{

}
