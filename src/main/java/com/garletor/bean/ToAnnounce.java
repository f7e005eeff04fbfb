/*
 * A read-only record of one entry: ids and counts as ints, createTime and lotteryTime as longs
 * rather than Date, and the user, code and place strings.
 */
package com.garletor.bean;

public class ToAnnounce {
    private int id;
    private int participate;
    private long createTime;
    private long lotteryTime;
    private String userName;
    private String photo;
    private String luckyCode;
    /**
     * ipAddress, address and ip are three independent strings; nothing here derives one from
     * another.
     */
    private String ipAddress;
    private String address;
    private String ip;

    public int getId() {
        return id;
    }

    public int getParticipate() {
        return participate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLotteryTime() {
        return lotteryTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLuckyCode() {
        return luckyCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getIp() {
        return ip;
    }
}
