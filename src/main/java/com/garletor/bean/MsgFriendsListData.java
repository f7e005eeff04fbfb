/*
 * One page of FriendsList entries plus the total page count.
 */
package com.garletor.bean;

import java.util.List;

public class MsgFriendsListData {
    private List<FriendsList> list;
    private int pageCount;

    public List<FriendsList> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
