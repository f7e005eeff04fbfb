/*
 * A read-only trailer entry: id, name, icon and description, the int praise, and yugaoTime kept as
 * a plain string with no date parsing.
 */
package com.garletor.bean;

public class TrailerInfo {
    private int id;
    private String name;
    private String icon;
    private String description;
    private String yugaoTime;
    private int praise;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getYugaoTime() {
        return yugaoTime;
    }

    public int getPraise() {
        return praise;
    }
}
