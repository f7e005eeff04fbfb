/*
 * One offer with a price, intro text, and a start and end time. FirstCardsData groups a list of
 * them.
 */
package com.garletor.bean;

import java.util.Date;

public class FirstCard {
    private double price;
    private String intro;
    private Date startTime;
    private Date endTime;

    public double getPrice() {
        return price;
    }

    public String getIntro() {
        return intro;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
