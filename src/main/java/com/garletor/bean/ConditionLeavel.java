/*
 * Holds an int id, an int count, two double amounts and one string identifier behind plain
 * accessors. No setter checks one field against another. Numeric fields read 0 and tplanId reads
 * null until set, and toString lists all five fields in order.
 */
package com.garletor.bean;

public class ConditionLeavel {

    private int     id;
    private int     yqPeople;
    /**
     * Stored as double, so the amounts can carry binary rounding error, and this class does no
     * rounding.
     */
    private double  yqAmount;
    private double  rewardPtb;
    private String  tplanId;        //联盟标识编号
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getYqPeople() {
        return yqPeople;
    }
    public void setYqPeople(int yqPeople) {
        this.yqPeople = yqPeople;
    }
    public double getYqAmount() {
        return yqAmount;
    }
    public void setYqAmount(double yqAmount) {
        this.yqAmount = yqAmount;
    }
    public double getRewardPtb() {
        return rewardPtb;
    }
    public void setRewardPtb(double rewardPtb) {
        this.rewardPtb = rewardPtb;
    }
    public String getTplanId() {
        return tplanId;
    }
    public void setTplanId(String tplanId) {
        this.tplanId = tplanId;
    }
    @Override
    public String toString() {
        return "ConditionLeavel [id=" + id + ", yqPeople=" + yqPeople
                + ", yqAmount=" + yqAmount + ", rewardPtb=" + rewardPtb
                + ", tplanId=" + tplanId + "]";
    }
    
}
