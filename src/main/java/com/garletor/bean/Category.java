/*
 * A named category with an id, an icon string and its own list of Game entries. All are read-only
 * through getters.
 */
package com.garletor.bean;

import java.util.List;

public class Category {
    private int id;
    private String name;
    private String icon;
    private List<Game> game;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<Game> getGame() {
        return game;
    }
}
