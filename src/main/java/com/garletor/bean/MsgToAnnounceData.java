/*
 * A paged list of ToAnnounce entries with the page index and page count of the reply.
 */
package com.garletor.bean;

import java.util.List;

public class MsgToAnnounceData {
    private List<ToAnnounce> list;
    private int pageIndex;
    private int pageCount;

    public List<ToAnnounce> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
