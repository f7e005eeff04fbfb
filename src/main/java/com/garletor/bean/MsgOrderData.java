/*
 * A paged list of Order items with the page index and page count of the reply.
 */
package com.garletor.bean;

import java.util.List;

public class MsgOrderData {
    private List<Order> list;
    private int pageIndex;
    private int pageCount;

    public List<Order> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
