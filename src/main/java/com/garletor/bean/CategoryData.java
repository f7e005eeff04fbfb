/*
 * Wraps the list of Category entries carried by a reply.
 */
package com.garletor.bean;

import java.util.List;

public class CategoryData {
    private List<Category> list;

    public List<Category> getList() {
        return list;
    }
}
