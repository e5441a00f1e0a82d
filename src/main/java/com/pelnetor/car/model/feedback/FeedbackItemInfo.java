/*
 * One feedback entry: its content, a time string and the reply text, all bound by field name.
 */
package com.pelnetor.car.model.feedback;

import com.pelnetor.car.model.Info;

public class FeedbackItemInfo extends Info {

    private String content;
    private String time;
    /**
     * Null when the response has no reply key.
     */
    private String reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
