/*
 * Gson maps this class to and from the JSON exchanged with the device service. The field names are
 * the JSON keys, so renaming a field changes the message format. Setters fill outgoing fields, and
 * getters read the reply.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

public class TransData {
    private String transType;
    private String amount;
    private String responseCode;
    private String origRef;
    private String payType;

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrigRef(String origRef) {
        this.origRef = origRef;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
