/*
 * A read-only order record with identifying strings, four separate double amounts, a creation time
 * and the hongbao flag. The amounts are kept apart and never combined here.
 */
package com.garletor.bean;

import java.util.Date;

public class Order {
    private String id;
    private String name;
    private String icon;
    private String productName;
    private String url;
    private double amount;
    private double theAmount;
    private double balanceAmount;
    private double payAmount;
    /**
     * This is a java.util.Date rather than a string or a number, so the parser that fills it needs
     * a date pattern that matches the reply.
     */
    private Date createTime;
    private boolean hongbao;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getProductName() {
        return productName;
    }

    public String getUrl() {
        return url;
    }

    public double getAmount() {
        return amount;
    }

    public double getTheAmount() {
        return theAmount;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public boolean isHongbao() {
        return hongbao;
    }
}
