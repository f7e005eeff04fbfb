/*
 * Read-only record of one account entry: an amount, a creation time, a numeric state and a type
 * string. Having no setters, it is filled only by direct field writes.
 */
package com.garletor.bean;

import java.util.Date;

public class AccountHistory {
    private double amount;
    private Date createTime;
    private int state;
    private String type;

    public double getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }
}
