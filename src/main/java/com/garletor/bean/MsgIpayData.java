/*
 * Carries the six strings of a payment order reply, read through getters only. Renaming a field
 * such as prepay_id stops name-matching parsers like Gson's default from filling it.
 */
package com.garletor.bean;

public class MsgIpayData {
    private String orderSeq;
    private String partner;
    private String seller;
    private String rsa_private;
    private String prepay_id;
    private String key;

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getPartner() {
        return partner;
    }

    public String getSeller() {
        return seller;
    }

    public String getRsa_private() {
        return rsa_private;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getKey() {
        return key;
    }
}
