/*
 * One page of DrawMoneyList entries plus the total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MsgDrawMoneyRecodeData {
    private List<DrawMoneyList> list;
    private int pageCount;

    public List<DrawMoneyList> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
