/*
 * Pulls the resultStatus value out of a semicolon-separated payment result string. Other parts are
 * ignored, and the status stays null if the input is null, the part is absent or the part is
 * malformed.
 */
package com.pelnetor.car.utils;

/**
 * Alipay's result string: resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String mResultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // A later resultStatus part overwrites an earlier one. A ';' inside a value also splits
        // that value.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                mResultStatus = getValue(part, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // For example, "resultStatus={9000}" gives a prefix length of 14 and an end of 18, so the
        // value is "9000". "resultStatus=9000" fails the prefix check and yields null.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return mResultStatus;
    }
}
