/*
 * One page of GamePacksInfo entries with its page index and total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MsgGamePacksData {
    private List<GamePacksInfo> list;
    private int pageIndex;
    private int pageCount;

    public List<GamePacksInfo> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
