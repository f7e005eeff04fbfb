/*
 * Writable row mirroring a message. Every field has a setter, so a row can be built field by field
 * before storing. id and mid are separate ints. time can be set but has no getter. readed starts
 * false on a new row until setReaded changes it.
 */
package com.garletor.bean;

import java.util.Date;

/**
 * Stored copy of a message-centre message with its read flag (xUtils DbUtils table).
 */
public class MessageSqlite {
    private int id;
    private int mid;
    private int seq;
    private String title;
    private String content;
    private Date time;
    private boolean readed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
