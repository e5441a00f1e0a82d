/*
 * Invite-share response whose four strings fastjson fills from snake_case keys, such as
 * share_title into shareTitle, through the @JSONField names.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Adds only the share fields to the envelope; a key missing from the JSON leaves its field null.
 */
public class InviteInfo extends Info {

    @JSONField(name = "share_title")
    private String shareTitle;
    @JSONField(name = "share_content")
    private String shareContent;
    @JSONField(name = "share_url")
    private String shareUrl;
    @JSONField(name = "share_image")
    private String shareImage;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}
