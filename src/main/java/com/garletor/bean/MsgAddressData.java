/*
 * Serializable wrapper around one list of MyAddress entries, which is returned and replaced by
 * reference without copying.
 */
package com.garletor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址data
 * 
 * 
 */
public class MsgAddressData implements Serializable {

    private static final long   serialVersionUID = 1L;

    /**
     * Starts as an empty ArrayList, so getList is non-null right after construction, but setList
     * can replace it with null.
     */
    private List<MyAddress> list = new ArrayList<MyAddress>();

    public List<MyAddress> getList() {
        return list;
    }

    public void setList(List<MyAddress> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MsgAddressData [list=" + list + "]";
    }

   
}
