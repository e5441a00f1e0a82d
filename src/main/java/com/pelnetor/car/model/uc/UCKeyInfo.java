/*
 * Wraps an encryption payload that fastjson maps from the encrypt_info key. The nested EncryptInfo
 * carries a public key string and a field value, each under its snake_case key.
 */
package com.pelnetor.car.model.uc;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class UCKeyInfo extends Info {

    /**
     * Stays null when the JSON has no encrypt_info object, so readers must check it before use.
     */
    @JSONField(name = "encrypt_info")
    private EncryptInfo encryptInfo;

    public EncryptInfo getEncryptInfo() {
        return encryptInfo;
    }

    public void setEncryptInfo(EncryptInfo encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    public static class EncryptInfo extends Info {

        /**
         * The key string is kept as given; nothing here parses or checks it.
         */
        @JSONField(name = "public_key")
        private String publicKey;
        @JSONField(name = "field_value")
        private String fieldValue;

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public String getFieldValue() {
            return fieldValue;
        }

        public void setFieldValue(String fieldValue) {
            this.fieldValue = fieldValue;
        }
    }
}
