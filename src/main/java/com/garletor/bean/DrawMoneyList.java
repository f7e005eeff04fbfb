/*
 * One record with a title, a type string, an amount and a creation time. MsgDrawMoneyRecodeData
 * holds a page of these.
 */
package com.garletor.bean;

import java.util.Date;

public class DrawMoneyList {
    private String title;
    private String type;
    private double amount;
    private Date createTime;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
