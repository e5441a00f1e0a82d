/*
 * Update-check response with version, channel code, integer update type, content and url; toJson
 * writes the whole object back out as JSON through fastjson.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class UpdateInfo extends Info {

    private String version;
    /**
     * The snake_case keys channel_code and update_type are mapped here and used again as output
     * names by toJson.
     */
    @JSONField(name = "channel_code")
    private String channelCode;
    @JSONField(name = "update_type")
    private int updateType;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
