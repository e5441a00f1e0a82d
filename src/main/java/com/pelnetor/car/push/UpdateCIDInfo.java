/*
 * Holds the int status returned for a client id update, which stays 0 when the key is absent.
 */
package com.pelnetor.car.push;

import com.pelnetor.car.model.Info;

public class UpdateCIDInfo extends Info {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
