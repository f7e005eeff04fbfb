/*
 * Describes one draw item: ids, state codes, participation counts, prices and times. It also holds
 * product, image, result and winner strings. It is Serializable, so it can be passed whole through
 * Java serialization. Only some fields have setters. The rest, such as luckyCode, result and
 * userName, are filled only by direct field writes.
 */
package com.garletor.bean;

import java.io.Serializable;

/**
 * surplusPeople is the count already taken: remaining = totalPrice - surplusPeople.
 */
public class Indiana implements Serializable {
    /**
     * A fixed id means field changes alone do not make earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int lotteryId;
    private int states;
    private int orderStates;
    private int participate;
    private int myparticipate;
    /**
     * All three times are plain long values, unlike the Date fields of the other records, so they
     * are compared and subtracted as numbers.
     */
    private long createTime;
    private long lotteryTime;
    private long systemTime;
    private double singlePrice;
    private double totalPrice;
    /**
     * With totalPrice 100 and surplusPeople 30, the remaining count is 70. Both are doubles, so
     * the difference is a double too.
     */
    private double surplusPeople;
    private String name;
    private String productName;
    private String title;
    private String icon;
    private String photo;
    private String productId;
    /**
     * Both image fields are single strings here, not lists.
     */
    private String screenshots;
    private String contentshots;
    private String luckyCode;
    private String result;
    private String caipiaoNo;
    private String caipiaoResult;
    private String ipAddress;
    private String userId;
    private String userName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLotteryId() {
        return lotteryId;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        // A setter lets a caller change the state of an item already loaded.
        this.states = states;
    }

    public int getOrderStates() {
        return orderStates;
    }

    public int getParticipate() {
        return participate;
    }

    public int getMyparticipate() {
        return myparticipate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLotteryTime() {
        return lotteryTime;
    }

    public void setLotteryTime(long lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public double getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(double singlePrice) {
        this.singlePrice = singlePrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getSurplusPeople() {
        return surplusPeople;
    }

    public void setSurplusPeople(double surplusPeople) {
        // Changing this value changes the remaining count computed from totalPrice.
        this.surplusPeople = surplusPeople;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(String screenshots) {
        this.screenshots = screenshots;
    }

    public String getContentshots() {
        return contentshots;
    }

    public void setContentshots(String contentshots) {
        this.contentshots = contentshots;
    }

    public String getLuckyCode() {
        return luckyCode;
    }

    public String getResult() {
        return result;
    }

    public String getCaipiaoNo() {
        return caipiaoNo;
    }

    public String getCaipiaoResult() {
        return caipiaoResult;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
