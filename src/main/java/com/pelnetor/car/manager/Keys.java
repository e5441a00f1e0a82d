package com.pelnetor.car.manager;

/**
 * Constant key strings shared across the app.
 */
public interface Keys {
    String KEY_PAGER_POSITION = "car.key.PAGER_POSITION";
    String KEY_ID = "car.key.ID";
}
