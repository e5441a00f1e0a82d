/*
 * Builds the message that ShareManager sends: the chained with-setters fill three package-private
 * fields, and ShareManager reads mTitle for the subject and getText() for the body.
 */
package com.pelnetor.car.manager.share;

import android.content.Context;
import android.text.TextUtils;

/**
 * What to share. It is sent as plain text (title, content and url), so an image is not sent.
 */
public class ShareContent {

    String mTitle;

    String mContent;

    String mUrl;

    public ShareContent(Context context) {
    }

    public ShareContent withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareContent withContent(String content) {
        mContent = content;
        return this;
    }

    public ShareContent withUrl(String url) {
        mUrl = url;
        return this;
    }

    public ShareContent withImage(int drawableRes) {
        return this;
    }

    public ShareContent withImage(String url) {
        return this;
    }

    /**
     * Joins the non-empty parts in title, content, url order; e.g. title "A", a null content and
     * url "u" give "A\nu", and three empty parts give "".
     */
    String getText() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{mTitle, mContent, mUrl}) {
            if (!TextUtils.isEmpty(s)) {
                // The newline goes before every part except the first, so the result has no
                // leading or trailing newline.
                sb.append(sb.length() == 0 ? "" : "\n").append(s);
            }
        }
        return sb.toString();
    }
}
