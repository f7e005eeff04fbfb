/*
 * A paged list of Indiana entries with its page index and page count, plus a long systemTime. Only
 * reflection can set these fields.
 */
package com.garletor.bean;

import java.util.List;

public class MsgIndianaData {
    private List<Indiana> list;
    private int pageIndex;
    private int pageCount;
    private long systemTime;

    public List<Indiana> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getSystemTime() {
        return systemTime;
    }
}
