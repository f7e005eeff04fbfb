/*
 * Wraps the list of Good entries carried by a reply.
 */
package com.garletor.bean;

import java.util.List;

public class MsgDbBannerData {
    private List<Good> list;

    public List<Good> getList() {
        return list;
    }
}
