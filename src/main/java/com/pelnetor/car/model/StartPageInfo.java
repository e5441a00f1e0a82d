/*
 * Start-page response of two strings: url, and jumpUrl, which @JSONField reads from the jump_url
 * key.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

public class StartPageInfo extends Info {

    /**
     * Has no annotation, so it binds by its own name.
     */
    private String url;
    @JSONField(name = "jump_url")
    private String jumpUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
