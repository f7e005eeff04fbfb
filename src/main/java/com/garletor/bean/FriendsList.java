/*
 * One friend record: name, mobile number, amount and creation time. MsgFriendsListData holds a
 * page of them.
 */
package com.garletor.bean;

import java.util.Date;

public class FriendsList {
    private String name;
    private String mobile;
    private double amount;
    private Date createTime;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public double getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
