/*
 * Plain data for a received red envelope: which currency it is in and the total value after
 * deduction, each with a getter and setter.
 */
package com.britevan.imjmessage.bean;

/**
 * 接收红包: currencyType 2 is the secondary currency.
 */
public class MsgReceiveRedEnvelopeBean {

    private int currencyType;
    /**
     * A double, stored as received with no rounding.
     */
    private double deductionAfterTotalValue;

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public double getDeductionAfterTotalValue() {
        return deductionAfterTotalValue;
    }

    public void setDeductionAfterTotalValue(double deductionAfterTotalValue) {
        this.deductionAfterTotalValue = deductionAfterTotalValue;
    }
}
