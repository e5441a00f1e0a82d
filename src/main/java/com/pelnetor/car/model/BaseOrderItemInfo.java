/*
 * Order-item base type that defines the integer status codes and reports STATUS_NEW until a
 * subclass overrides getStatus.
 */
package com.pelnetor.car.model;

public class BaseOrderItemInfo extends Info {

    public static final int STATUS_NEW = 0;

    public static final int STATUS_PAY = 1;

    public static final int STATUS_REFUND = 4;

    public static final int STATUS_FINISHED = 5;

    public static final int STATUS_PART_REFUND = 6;

    public int getStatus() {
        return STATUS_NEW;
    }

}
