/*
 * One page of AccountHistory entries plus the total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MsgAccountHistoryData {
    private List<AccountHistory> list;
    private int pageCount;

    public List<AccountHistory> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
