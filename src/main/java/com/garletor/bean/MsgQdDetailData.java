/*
 * Holds a signText string, an int day and a list of QdData, each with a plain getter and setter.
 */
package com.garletor.bean;

import java.util.List;

public class MsgQdDetailData {

    private String signText;
    private List<QdData> list;
    private int day;

    public String getSignText() {
        return signText;
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<QdData> getList() {
        return list;
    }

    public void setList(List<QdData> list) {
        this.list = list;
    }

    /**
     * Prints only signText and day and leaves out the list, so logged output shows none of its
     * entries.
     */
    @Override
    public String toString() {
        return "MsgQdDetailData [signText=" + signText + ", day=" + day + "]";
    }
   
}
