/*
 * Models a push message: action and type codes, a title, content, and a nested Params with url,
 * version, channel code, description, update type and id. Unlike its neighbours it does not extend
 * Info. Only channel_code and update_type are renamed for fastjson; every other key matches its
 * field name.
 */
package com.pelnetor.car.push;

import com.alibaba.fastjson.annotation.JSONField;

public class PushContentInfo {

    /**
     * Raw action and type codes; nothing in this class interprets them.
     */
    private int action;
    private int type;
    private String title;
    private String content;
    /**
     * Null when the message has no params object, so readers must check it before reading any of
     * its fields.
     */
    private Params params;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Static, so an instance needs no enclosing PushContentInfo.
     */
    public static class Params {

        private String url;
        private String version;
        @JSONField(name = "channel_code")
        private String channelCode;
        private String desc;
        /**
         * Numeric update code that stays 0 when the key is absent; its meaning is not defined
         * here.
         */
        @JSONField(name = "update_type")
        private int updateType;
        private String id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
