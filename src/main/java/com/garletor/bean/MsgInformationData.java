/*
 * Holds the lists and slides of Information entries and an int total. A list missing from the data
 * stays null.
 */
package com.garletor.bean;

import java.util.List;

/**
 * Information list reply; it has no envelope.
 */
public class MsgInformationData {
    private List<Information> lists;
    private List<Information> slides;
    private int total;

    public List<Information> getLists() {
        return lists;
    }

    public List<Information> getSlides() {
        return slides;
    }

    public int getTotal() {
        return total;
    }
}
