/*
 * One news item: id, title and description, plus thumb2, tlink, changyan_id and slide strings
 * whose format this class leaves open. With getters only, it is filled by direct field writes.
 */
package com.garletor.bean;

public class Information {
    private int id;
    private String title;
    private String description;
    private String thumb2;
    private String tlink;
    private String changyan_id;
    private String slide;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb2() {
        return thumb2;
    }

    public String getTlink() {
        return tlink;
    }

    public String getChangyan_id() {
        return changyan_id;
    }

    public String getSlide() {
        return slide;
    }
}
