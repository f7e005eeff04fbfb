/*
 * One page of Message entries plus the total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MessageData {
    private List<Message> list;
    private int pageCount;

    public List<Message> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
