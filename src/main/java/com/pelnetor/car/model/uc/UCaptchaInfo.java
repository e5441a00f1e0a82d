/*
 * Holds a graphic captcha: the decoded Bitmap, the form field name, and the code value that
 * fastjson maps from "field_value".
 */
package com.pelnetor.car.model.uc;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.http.HttpResponseCodes;
import com.pelnetor.car.model.Info;

/**
 * 图形验证码
 *
 */
public class UCaptchaInfo extends Info {
    private Bitmap captcha;
    private String fieldName;
    @JSONField(name = "field_value")
    private String captchaCode;

    public Bitmap getCaptcha() {
        return captcha;
    }

    public void setCaptcha(Bitmap captcha) {
        this.captcha = captcha;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    /**
     * Always reports success, so a caller that checks getCode on this object treats it as OK
     * whatever code the response carried.
     */
    @Override
    public int getCode() {
        return HttpResponseCodes.OK;
    }
}
