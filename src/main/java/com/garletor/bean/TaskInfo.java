/*
 * A read-only, Serializable task record with a fixed serialVersionUID of 1L. It holds the title,
 * name, content and icon texts, the double amount and size, and the int gameId, people and number.
 */
package com.garletor.bean;

import java.io.Serializable;

/**
 * ifage: 1 claimable, 2 not done, 3 done.
 */
public class TaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Stored as an int so that all three states fit. Any other value from the reply is kept as it
     * is, and the value is 0 when the reply leaves it out.
     */
    private int ifage;
    private String title;
    private String name;
    private String content;
    private String icon;
    private double amount;
    private double size;
    private int gameId;
    private int people;
    private int number;

    public int getId() {
        return id;
    }

    public int getIfage() {
        return ifage;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public double getAmount() {
        return amount;
    }

    public double getSize() {
        return size;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPeople() {
        return people;
    }

    public int getNumber() {
        return number;
    }
}
