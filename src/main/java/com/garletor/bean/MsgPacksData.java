/*
 * Holds the single string sn, which is read through getSN.
 */
package com.garletor.bean;

public class MsgPacksData {
    private String sn;

    public String getSN() {
        return sn;
    }
}
