/*
 * Info subtype with no fields of its own, declaring only a serialVersionUID.
 */
package com.pelnetor.car.model;

public class SimpleInfo extends Info {
    private static final long serialVersionUID = -7041181893185792422L;
}
