/*
 * Carries a user's id, name and mobile number as plain strings, with no checks on their format or
 * presence.
 */
package com.pelnetor.car.model.uc;

import com.pelnetor.car.model.Info;

public class UCLoginInfo extends Info {

    private String id;
    private String name;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
