/*
 * Wraps a single list of PlayRank entries, which is null until setList is called and held by
 * reference without copying.
 */
package com.garletor.bean;

import java.util.List;

public class MsgPlayerData {

    private List<PlayRank> list;

    public List<PlayRank> getList() {
        return list;
    }

    public void setList(List<PlayRank> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MsgPlayerData [list=" + list + "]";
    }
    
}
