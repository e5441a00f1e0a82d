/*
 * API model carrying one text string besides the inherited code and message.
 */
package com.pelnetor.car.model;

public class DistrictsTextInfo extends Info {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
