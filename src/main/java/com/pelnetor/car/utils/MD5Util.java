package com.pelnetor.car.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 text; null if it cannot be computed.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
