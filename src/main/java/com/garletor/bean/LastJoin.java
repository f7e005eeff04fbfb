/*
 * One recent participation: a user name, a timeValue string and a numeric createTime. It has
 * getters only.
 */
package com.garletor.bean;

public class LastJoin {
    private String userName;
    private String timeValue;
    private long createTime;

    public String getUserName() {
        return userName;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public long getCreateTime() {
        return createTime;
    }
}
