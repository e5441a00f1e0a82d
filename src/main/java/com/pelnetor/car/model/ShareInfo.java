/*
 * Share payload of title, content and url, with valid() deciding whether it can be used.
 */
package com.pelnetor.car.model;

import android.text.TextUtils;

public class ShareInfo extends Info {

    private String title;
    private String content;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Needs a non-empty title and url, while content may be empty; e.g. title "T", url "u" and a
     * null content give true.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }
}
