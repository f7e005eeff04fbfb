/*
 * With getters only, any field left unwritten keeps its default: code 0, message null and succeed
 * false.
 */
package com.garletor.bean;

/**
 * Reply envelope: succeed, code and message.
 */
public class MsgBase {
    private int code;
    private String message;
    private boolean succeed;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSucceed() {
        return succeed;
    }
}
