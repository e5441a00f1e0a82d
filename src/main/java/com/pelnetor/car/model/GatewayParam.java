/*
 * Serializable name/value pair with mutable fields, a debug toString, and two comparisons: full
 * equality on both fields, and a match on name only.
 */
package com.pelnetor.car.model;

import java.io.Serializable;

public class GatewayParam implements Serializable {

    private static final long serialVersionUID = 4572402593851206394L;

    private String mName;
    private String mValue;

    public GatewayParam(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    public String toString() {
        return "GatewayParam{mName='" + this.mName + '\'' + ", mValue='" + this.mValue + '\'' + '}';
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String getName() {
        return this.mName;
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * Equal only when o is a GatewayParam and both sides have non-null name and value that match;
     * any null field makes the result false, even when an object is compared with itself.
     */
    public boolean equals(Object o) {
        if (o instanceof GatewayParam && ((GatewayParam) o).getName() != null && ((GatewayParam) o).getValue() != null && this.getName() != null && this.getValue() != null) {
            return ((GatewayParam) o).mName.equals(this.mName) && ((GatewayParam) o).mValue.equals(this.mValue);
        } else {
            return false;
        }
    }

    /**
     * Compares names only, so the values may differ; returns false when gp is null or either name
     * is null.
     */
    public boolean isSameName(GatewayParam gp) {
        return gp != null && gp.getName() != null && this.getName() != null ? this.getName().equals(gp.getName()) : false;
    }
}
