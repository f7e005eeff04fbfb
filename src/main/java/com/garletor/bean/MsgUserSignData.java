/*
 * Holds a day count as an int and a money amount as a double.
 */
package com.garletor.bean;

public class MsgUserSignData {
    private int day;
    private double money;

    public int getDay() {
        return day;
    }

    public double getMoney() {
        return money;
    }
}
