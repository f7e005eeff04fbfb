/*
 * A paged list of TrailerInfo entries with the page index and page count of the reply.
 */
package com.garletor.bean;

import java.util.List;

public class MsgTrailerListData {
    private List<TrailerInfo> list;
    private int pageIndex;
    private int pageCount;

    public List<TrailerInfo> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
