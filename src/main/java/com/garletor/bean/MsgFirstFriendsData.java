/*
 * One page of FristFriends entries plus the total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MsgFirstFriendsData {
    private List<FristFriends> list;
    private int pageCount;

    public List<FristFriends> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
