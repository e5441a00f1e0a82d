/*
 * Rescue home response: a goods list of RescueSetItemInfo, plus image_url and jump_url mapped by
 * @JSONField onto camelCase fields.
 */
package com.pelnetor.car.model.rescue;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.List;

public class RescueHomeInfo extends Info {

    /**
     * Bound by name; it is null, not empty, when the key is missing.
     */
    private List<RescueSetItemInfo> goods;
    /**
     * Both URLs stay plain strings and are not checked here.
     */
    @JSONField(name = "image_url")
    private String imageUrl;
    @JSONField(name = "jump_url")
    private String jumpUrl;

    public List<RescueSetItemInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<RescueSetItemInfo> goods) {
        this.goods = goods;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
