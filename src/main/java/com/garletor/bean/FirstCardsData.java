/*
 * Wraps the list of FirstCard entries carried by a reply.
 */
package com.garletor.bean;

import java.util.List;

public class FirstCardsData {
    private List<FirstCard> list;

    public List<FirstCard> getList() {
        return list;
    }
}
