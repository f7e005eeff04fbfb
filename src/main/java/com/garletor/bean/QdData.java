/*
 * Holds a title string and a content string, both null until parsed.
 */
package com.garletor.bean;

public class QdData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
