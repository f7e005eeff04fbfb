/*
 * A read-only task step with an id, a title, a double amount, a long duration and a boolean ifage.
 * In TaskInfo, ifage is an int with three values; here it is only true or false.
 */
package com.garletor.bean;

/**
 * One step of a game task as the server sends it (118 task/gameUser); longTime is in minutes.
 */
public class TaskDetialVO {
    private int id;
    private String title;
    private double amount;
    private long longTime;
    private boolean ifage;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public long getLongTime() {
        return longTime;
    }

    public boolean isIfage() {
        return ifage;
    }
}
