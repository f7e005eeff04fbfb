/*
 * One page of Game entries together with pageIndex and pageCount.
 */
package com.garletor.bean;

import java.util.List;

public class GamesData {
    private List<Game> list;
    private int pageIndex;
    private int pageCount;

    public List<Game> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
