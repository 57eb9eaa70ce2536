/*
 * Plain data for an opened red envelope notice: the sender's name and id, the recipient's name and
 * a unitPrice, each kept by a getter and setter.
 */
package com.britevan.imjmessage.bean;

/**
 * 打开红包.
 */
public class MsgOpenRedEnvelopeBean {

    private String toUserName;
    private String sendUserName;
    /**
     * Held as a double, so a value such as 0.1 is stored only approximately.
     */
    private double unitPrice;
    private long sendUserId;

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }
}
