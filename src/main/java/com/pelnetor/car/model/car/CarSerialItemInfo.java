/*
 * A serial entry made of a string id and a name, both bound by field name, plus the inherited code
 * and message.
 */
package com.pelnetor.car.model.car;

import com.pelnetor.car.model.Info;

public class CarSerialItemInfo extends Info {

    private String id;
    private String name;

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
}
