/*
 * Read-only holder of one income summary: nine money amounts as doubles and the friend count as an
 * int. It has no setters or constructors, so every field keeps its Java default (0.0 or 0) unless
 * reflection-based parsing, such as Gson, fills it.
 */
package com.garletor.bean;

public class MsgIncomeDetailData {
    private double balance;
    private double freeze;
    private double month;
    private double today;
    private double yesterday;
    private double withdraw;
    private double totalIncome;
    private double totalPersonal;
    private double totalFriend;
    private int friendNum;

    public double getBalance() {
        return balance;
    }

    public double getFreeze() {
        return freeze;
    }

    public double getMonth() {
        return month;
    }

    public double getToday() {
        return today;
    }

    public double getYesterday() {
        return yesterday;
    }

    public double getWithdraw() {
        return withdraw;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getTotalPersonal() {
        return totalPersonal;
    }

    public double getTotalFriend() {
        return totalFriend;
    }

    public int getFriendNum() {
        return friendNum;
    }
}
