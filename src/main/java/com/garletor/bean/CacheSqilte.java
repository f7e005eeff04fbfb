/*
 * Row of two strings. setId sets the key and setMessage the stored text. Only the message can be
 * read back through a getter.
 */
package com.garletor.bean;

/**
 * Cached reply JSON keyed by its cache key (xUtils DbUtils table).
 */
public class CacheSqilte {
    private String id;
    private String message;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
