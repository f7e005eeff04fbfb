/*
 * One page of Consume entries plus the total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MsgConsumeData {
    private List<Consume> list;
    private int pageCount;

    public List<Consume> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
