/*
 * Upload response carrying a list of name strings, which stays null if the key is absent.
 */
package com.pelnetor.car.model;

import java.util.List;

public class UploadCertResponseInfo extends Info {

    private List<String> names;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
