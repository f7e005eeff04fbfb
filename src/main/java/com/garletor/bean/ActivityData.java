/*
 * One page of Activity entries together with its page index and total page count.
 */
package com.garletor.bean;

import java.util.List;

public class ActivityData {
    private List<Activity> list;
    private int pageIndex;
    private int pageCount;

    public List<Activity> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
