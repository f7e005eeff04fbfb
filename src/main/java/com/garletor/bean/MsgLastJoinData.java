/*
 * Wraps a single list of LastJoin entries, which is null until set and held by reference without
 * copying.
 */
package com.garletor.bean;

import java.util.List;

public class MsgLastJoinData {

    private List<LastJoin> list;

    public List<LastJoin> getList() {
        return list;
    }

    public void setList(List<LastJoin> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MsgLastJoinDa [list=" + list + "]";
    }
    
}
