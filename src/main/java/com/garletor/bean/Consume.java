/*
 * One consumption record: an item name, the amount, a separate rebateAmount and the creation time.
 * It has getters only.
 */
package com.garletor.bean;

import java.util.Date;

public class Consume {
    private String name;
    private double amount;
    private double rebateAmount;
    private Date createTime;

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public double getRebateAmount() {
        return rebateAmount;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
