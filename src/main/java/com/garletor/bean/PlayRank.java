/*
 * A read-only ranking row: the name, nikename, mobile and photo strings, the int firstFriend, and
 * two double totals, totalConsume and totalIncome. With no setters, the fields keep their defaults
 * unless parsing fills them.
 */
package com.garletor.bean;

public class PlayRank {
    private String name;
    private String nikename;
    private String mobile;
    private String photo;
    private int firstFriend;
    private double totalConsume;
    private double totalIncome;

    public String getName() {
        return name;
    }

    public String getNikename() {
        return nikename;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public int getFirstFriend() {
        return firstFriend;
    }

    public double getTotalConsume() {
        return totalConsume;
    }

    public double getTotalIncome() {
        return totalIncome;
    }
}
