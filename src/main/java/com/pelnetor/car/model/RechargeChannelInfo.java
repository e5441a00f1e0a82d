/*
 * Recharge-channel response: the JSON "data" array becomes the items list, and each element is a
 * nested RechargeChannelItemInfo with a name, a description and an integer recharge_type.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RechargeChannelInfo extends Info {

    /**
     * Renamed so that the payload key "data" fills items; without the annotation, fastjson would
     * look for an "items" key instead.
     */
    @JSONField(name = "data")
    private List<RechargeChannelItemInfo> items;

    public List<RechargeChannelItemInfo> getItems() {
        return items;
    }

    public void setItems(List<RechargeChannelItemInfo> items) {
        this.items = items;
    }

    /**
     * Static, so fastjson can create it without an outer instance; it also extends Info, so each
     * element can carry its own code and message.
     */
    public static class RechargeChannelItemInfo extends Info {

        private String name;
        private String desc;
        @JSONField(name = "recharge_type")
        private int rechargeType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getRechargeType() {
            return rechargeType;
        }

        public void setRechargeType(int rechargeType) {
            this.rechargeType = rechargeType;
        }
    }
}
