/*
 * Post item with a time string, a jump URL and two image strings; @JSONField maps the keys
 * jump_url and big_image onto camelCase fields.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PostItemInfo extends Info {

    private String time;
    @JSONField(name = "jump_url")
    private String jumpUrl;
    private String image;
    @JSONField(name = "big_image")
    private String bigImage;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }
}
