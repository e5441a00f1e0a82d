/*
 * Response type that adds no fields, only the inherited code and message.
 */
package com.pelnetor.car.model.account;

import com.pelnetor.car.model.Info;

public class TradeListInfo extends Info {
}
