/*
 * Wraps a single list of LuckyCode entries, which is null until setList is called and held by
 * reference without copying.
 */
package com.garletor.bean;

import java.util.List;

public class MsgLuckyCodeData {

    private List<LuckyCode> list;

    public List<LuckyCode> getList() {
        return list;
    }

    public void setList(List<LuckyCode> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MsgLuckyCodeData [list=" + list + "]";
    }
    
}
