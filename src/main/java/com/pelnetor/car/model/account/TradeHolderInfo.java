/*
 * Info subtype adding no fields or behaviour of its own.
 */
package com.pelnetor.car.model.account;

import com.pelnetor.car.model.Info;

public class TradeHolderInfo extends Info {
}
