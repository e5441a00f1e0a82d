/*
 * Adds nothing to UCLoginInfo; it gives the same three fields a separate type.
 */
package com.pelnetor.car.model.uc;

public class UCRegisterInfo extends UCLoginInfo {
}
