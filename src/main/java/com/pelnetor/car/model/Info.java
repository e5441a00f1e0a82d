package com.pelnetor.car.model;

import java.io.Serializable;

/**
 * Base of the API models: the envelope's code (1 = success) and message.
 */
public class Info implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
