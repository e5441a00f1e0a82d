/*
 * Oil card with integer type and agent_type, a card number and a need_repay_amount double. Server
 * entries come in through fastjson, while createAgentCard builds a card locally with no server
 * data.
 */
package com.pelnetor.car.model.oilcard;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class OilCardItemInfo extends Info {

    private String id;
    private int type;
    @JSONField(name = "agent_type")
    private int agentType;
    @JSONField(name = "card_no")
    private String cardNo;
    /**
     * Kept as a double and mapped from need_repay_amount; it reads 0.0 when the key is absent.
     */
    @JSONField(name = "need_repay_amount")
    private double needRepayAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAgentType() {
        return agentType;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getNeedRepayAmount() {
        return needRepayAmount;
    }

    public void setNeedRepayAmount(double needRepayAmount) {
        this.needRepayAmount = needRepayAmount;
    }

    /**
     * 代充卡: made on the client, not by the server.
     */
    public static OilCardItemInfo createAgentCard() {
        // Only agentType and cardNo are set, so id stays null, type stays 0 and needRepayAmount
        // stays 0.0.
        OilCardItemInfo info = new OilCardItemInfo();
        // agentType 1 marks this locally made card.
        info.agentType = 1;
        // The card number holds the text 代充 instead of a real number, so any view that shows
        // cardNo shows that text.
        info.cardNo = "代充";
        return info;
    }
}
