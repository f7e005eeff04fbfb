/*
 * A Serializable question record of an int id and its text, with a fixed serialVersionUID of 1L.
 */
package com.garletor.bean;

import java.io.Serializable;

public class Question implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String question;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}
