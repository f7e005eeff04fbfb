/*
 * One message-centre message: id, title, content, time and a numeric type. It is Serializable for
 * passing whole. setReaded is its only setter, and readed has no getter here.
 */
package com.garletor.bean;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    private Date time;
    private int type;
    private boolean readed;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
