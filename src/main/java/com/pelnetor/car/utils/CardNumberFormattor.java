/*
 * Groups a card number into blocks of four characters separated by single spaces, after removing
 * any spaces already present.
 */
package com.pelnetor.car.utils;

import android.text.TextUtils;

public class CardNumberFormattor {
    public static String format(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        origin = origin.replaceAll(" ", "");
        StringBuilder builder = new StringBuilder();
        // Runs length/4 + 1 times: "123456789" gives 1234, 5678 and 9. For "12345678" the last
        // pass appends an empty block, and trim removes the extra space it leaves.
        for (int i = 0; i < origin.length() / 4 + 1; i++) {
            builder.append(origin.substring(Math.min(i * 4, origin.length()), Math.min((i + 1) * 4, origin.length())));
            builder.append(" ");
        }
        return builder.toString().trim();
    }
}
