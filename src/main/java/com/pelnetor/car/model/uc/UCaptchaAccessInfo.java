/*
 * Holds a field value and an image URL, mapped by fastjson from the JSON keys field_value and
 * image_url.
 */
package com.pelnetor.car.model.uc;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class UCaptchaAccessInfo extends Info {

    @JSONField(name = "field_value")
    private String fieldValue;
    /**
     * Kept as a string; nothing here loads or validates the URL.
     */
    @JSONField(name = "image_url")
    private String imageUrl;

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
